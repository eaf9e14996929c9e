package com.velnevo.ky.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.velnevo.ky.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * The refresh header is always the first row, so item positions are one more than adapter
 * positions. The footer is the last row and is shown only while pull-load is enabled.
 */
public class XListView extends ListView {
	/** Raw y of the last touch event, -1 while no gesture is under way. */
	protected float mLastY = -1;

	private static final int SCROLL_DURATION = 400;
	/** Footer pull, in pixels, past which a release loads more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** The header and footer follow the finger at this fraction of its movement. */
	private static final float OFFSET_RADIO = 1.8f;

	private Scroller mScroller;
	/** Whether mScroller is moving the header back (true) or the footer (false). */
	private boolean mScrollBackHeader;
	private IXListViewListener mListViewListener;

	private View mHeaderContainer;
	private int mHeaderContentHeight;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;

	private View mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading;
	/** Set by the owner when every page is loaded; its onLoadMore reads it back. */
	private boolean mFinished;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		LayoutInflater inflater = LayoutInflater.from(context);

		View headerView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContainer = headerView.findViewById(R.id.xlistview_header_container);
		mHeaderContentHeight = headerView.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		mHeaderProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint);
		mHeaderTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/** A disabled footer collapses to zero height, so it can be neither pulled nor tapped. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public void setFinished(boolean finished) {
		mFinished = finished;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("上次更新：" + time);
	}

	/** Ends the refresh indicator and lets the header slide back out of sight. */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText("下拉刷新");
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText("查看更多");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 顶部下拉：头部随手指变高，列表停在顶部
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				setSelection(0);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterPull() > 0 || deltaY < 0)) {
				// 底部上拉：底部留白随手指变高
				setFooterPull(getFooterPull() - (int) (deltaY / OFFSET_RADIO));
			}
			break;
		default:
			// Release or cancel ends the gesture.
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				// A list without a listener (CommentActivity's options) has nothing to refresh.
				if (!mPullRefreshing && mListViewListener != null && getHeaderHeight() > mHeaderContentHeight) {
					mPullRefreshing = true;
					mHeaderProgress.setVisibility(View.VISIBLE);
					mHeaderHint.setText("刷新中...");
					mListViewListener.onRefresh();
				}
				resetHeaderHeight();
			} else if (getFooterPull() > 0) {
				if (getFooterPull() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterPull();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBackHeader) {
				setHeaderHeight(mScroller.getCurrY());
			} else {
				setFooterPull(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	private void startLoadMore() {
		if (!mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setText("正在加载...");
			mListViewListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		lp.height = Math.max(height, 0);
		mHeaderContainer.setLayoutParams(lp);
		if (!mPullRefreshing) {
			mHeaderHint.setText(lp.height > mHeaderContentHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	/** Slides the header to its content height while refreshing, otherwise out of sight. */
	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
		mScrollBackHeader = true;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private int getFooterPull() {
		return mFooterView.getPaddingBottom();
	}

	private void setFooterPull(int pull) {
		mFooterView.setPadding(0, 0, 0, Math.max(pull, 0));
		if (!mPullLoading) {
			mFooterHint.setText(pull > PULL_LOAD_MORE_DELTA ? "松开载入更多" : "查看更多");
		}
	}

	private void resetFooterPull() {
		int pull = getFooterPull();
		mScrollBackHeader = false;
		mScroller.startScroll(0, pull, 0, -pull, SCROLL_DURATION);
		invalidate();
	}

	/** Implemented by the owner: a pull on the header refreshes, the footer loads the next page. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
