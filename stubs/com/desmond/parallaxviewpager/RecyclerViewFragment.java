// Stand-in for parallaxviewpager (not served by any registry): a tab page whose recycler view drives the host's header.
package com.desmond.parallaxviewpager;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

public abstract class RecyclerViewFragment extends Fragment {

    /** This page's tab position, reported with every scroll. */
    protected int mPosition;

    protected RecyclerView mRecyclerView;

    /** The list's vertical offset from its top, summed from the scroll events. */
    private int mScrollY;

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mScrollY += dy;
            if (getActivity() instanceof ScrollTabHolder) {
                ((ScrollTabHolder) getActivity()).onScroll(mScrollY, mPosition);
            }
        }
    };

    /**
     * Reports the list's vertical offset and mPosition to the hosting activity when it is a
     * ScrollTabHolder. Called after a new layout manager is set, so the offset starts again at the top.
     */
    protected void setRecyclerViewOnScrollListener() {
        mScrollY = 0;
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Called by the host when the tab changes, so this page lines up with the header. A list with
     * no layout manager yet has nothing to move.
     */
    public void adjustScroll(int scrollY) {
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null) {
            return;
        }
        mScrollY = scrollY;
        setScrollOnLayoutManager(scrollY);
    }

    /** Moves the list so its top is scrollY pixels above the view's top. */
    protected abstract void setScrollOnLayoutManager(int scrollY);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    public void lazyLoad() {
        // Pages that load their data only once shown override this.
    }
}
