// Stand-in for parallaxviewpager (not served by any registry): a tab page whose scroll view drives the host's header.
package com.desmond.parallaxviewpager;

import android.support.v4.app.Fragment;
import android.widget.ScrollView;

public abstract class ScrollViewFragment extends Fragment {

    /** This page's tab position, reported with every scroll. */
    protected int mPosition;

    protected NotifyingScrollView mScrollView;

    /** Reports mScrollView's scrollY and mPosition to the hosting activity when it is a ScrollTabHolder. */
    protected void setScrollViewOnScrollListener() {
        mScrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                if (getActivity() instanceof ScrollTabHolder) {
                    ((ScrollTabHolder) getActivity()).onScroll(t, mPosition);
                }
            }
        });
    }

    /** Called by the host when the tab changes, so this page lines up with the header. */
    public void adjustScroll(int scrollY) {
        mScrollView.scrollTo(0, scrollY);
    }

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
