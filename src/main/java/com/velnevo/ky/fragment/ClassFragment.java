/*
 * Shows a banner carousel above a list of schools. onCreateView builds the views and then requests
 * data, but only once the views exist and the fragment is visible. Presenter callbacks either fill
 * the list adapter or rebuild the banner. setViewPage and setData share the infos, views and
 * imageViews lists, so views must be cleared before each rebuild. In cycle mode the pager holds a
 * padding copy at each end, and onPageSelected and onPageScrollStateChanged map those copies back
 * to real pages. Auto-play is a loop: runnable picks a WHEEL or WHEEL_WAIT message, and the
 * handler advances the pager and posts runnable again.
 */
package com.velnevo.ky.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.velnevo.ky.Entity.ADInfo;
import com.velnevo.ky.Entity.SchoolEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.activity.SchoolDetailInfoActivity;
import com.velnevo.ky.activity.WebActivity;
import com.velnevo.ky.activity.aboutme.NoticeActivity;
import com.velnevo.ky.cycleViewPage.BaseViewPager;
import com.velnevo.ky.cycleViewPage.CycleViewPagerHandler;
import com.velnevo.ky.myinterface.SchoolListView;
import com.velnevo.ky.presenter.LicensePresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.ViewFactory;
import com.velnevo.ky.view.adapter.PaginationAdapter;
import com.velnevo.ky.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pager page-change listener and as the SchoolListView target that the presenter
 * reports results to.
 */
public class ClassFragment extends BaseFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener,SchoolListView {
	private LinearLayout indicatorLayout;
	private BaseViewPager viewPager;
	private FrameLayout viewPagerFragmentLayout;
	private XListView xlistviewSchoolList;

	/**
	 * Pager pages built by setViewPage, including the two padding copies; it is only appended to
	 * there, so callers clear it before a rebuild.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Copy of views that the adapter reads; its size drives getCount, the page mapping in
	 * onPageSelected and the auto-play step.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Auto-play interval in milliseconds; runnable also uses it, minus 500, as the quiet period
	 * after a swipe.
	 */
	private int time = 5000;
	/**
	 * Current pager index, counting padding, so in cycle mode real entry i sits at index i + 1.
	 */
	private int currentPosition = 0;
	/**
	 * True while the user drags, which makes a WHEEL step skip advancing.
	 */
	private boolean isScrolling = false;
	private boolean isCycle = false;
	private boolean isWheel = false;
	/**
	 * Time of the last auto advance or of the pager settling, compared against time in runnable.
	 */
	private long releaseTime = 0;
	/**
	 * One dot per real page; in cycle mode its length is the page count minus two.
	 */
	private ImageView[] indicators;
	/**
	 * Message codes sent by runnable: WHEEL advances a page, WHEEL_WAIT only posts runnable again.
	 */
	private int WHEEL = 100;
	private int WHEEL_WAIT = 101;
	private View view;
	private Context context;
	// banner数据
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageCycleViewListener mImageCycleViewListener;
	private ViewPagerAdapter adapter;
	private boolean isPrepared;

	private PaginationAdapter paginationAdapter;
	private LicensePresenter licensePresenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_school_list, container, false);
		context = view.getContext();
		// Runs xUtils view injection on the hosting activity, not on this fragment's view.
		ViewUtils.inject(this.getActivity());
		licensePresenter = new LicensePresenter(context);
		initUI();
		
		// Set before lazyLoad, which requests data only when the views are prepared and the
		// fragment is visible; if either is false nothing is requested.
		isPrepared = true;
		/* 已经初始化 */
		lazyLoad();
		return view;
	}

	@Override
	public void lazyLoad() {
		if (this.getUserVisibleHint() && isPrepared) {
			initData();
		}
	}

	private void initUI() {
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		viewPager = (BaseViewPager) view.findViewById(R.id.viewPager);
		viewPagerFragmentLayout = (FrameLayout) view.findViewById(R.id.layout_viewager_content);
		imgNotice = (ImageView) view.findViewById(R.id.img_notice);
		imgNotice.setOnClickListener(this);
		xlistviewSchoolList = (XListView) view.findViewById(R.id.xlistview_school_list);
		// Paging and pull-to-refresh are both off; the school list arrives whole in one
		// getSchoolSuccess call.
		xlistviewSchoolList.setPullLoadEnable(false);
		xlistviewSchoolList.setPullRefreshEnable(false);
		xlistviewSchoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(view.getContext(),SchoolDetailInfoActivity.class);
				Bundle bundle = new Bundle();
				// The clicked item is taken from the adapter by the position the list reports and
				// passed on as a Serializable under the key model.
				SchoolEntity school = (SchoolEntity) paginationAdapter.getItem(position);
				bundle.putSerializable("model",school);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		//动画实现
		LayoutAnimationController lac = new LayoutAnimationController(
				AnimationUtils.loadAnimation(this.getContext(),
						R.anim.zoom_in));
		// 设置展示顺序
		lac.setOrder(LayoutAnimationController.ORDER_RANDOM);
		xlistviewSchoolList.setLayoutAnimation(lac);
		xlistviewSchoolList.startLayoutAnimation();
		// viewpage
		setViewPage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_notice:
			// Logged-in users open the notice screen directly; otherwise exameLogin receives the
			// notice activity's class name as a string.
			if(this.isLogin()){
				Intent inte = new Intent(getActivity(),NoticeActivity.class);
				inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(inte);
			}else{
				this.exameLogin("com.velnevo.ky.activity.aboutme.NoticeActivity");
			}
			break;
		}
	}

	private void initData() {
		// Both requests report back through the SchoolListView methods below: getSchoolSuccess,
		// getBannerSuccess or onError.
		licensePresenter.getAreaClassList("13",getContext(),this);
		//广告列表
		licensePresenter.getBanner(getContext(),440300,this);
	}

	@Override
	public void getSchoolSuccess(List<SchoolEntity> list) {
		// Each success builds a fresh adapter instead of updating the old one.
		paginationAdapter = new PaginationAdapter(list, context);
		xlistviewSchoolList.setAdapter(paginationAdapter);
	}

	@Override
	public void getBannerSuccess(List<ADInfo> list) {
		// Both lists are cleared first because setViewPage appends to views and reads infos.
		infos.clear();
		views.clear();
		infos.addAll(list);
		setViewPage();
		// Rebuilds the pager from the same views and binds the infos field to the callback's list
		// itself.
		setData(views,list,mAdCycleViewListener);
	}

	@Override
	public void onError(String msg) {
		SimpleHUD.showErrorMessage(view.getContext(), "获取数据有误！");
		// After a failure the banner shows one default image, so the pager still has a page.
		infos.clear();
		views.clear();
		if (infos.size() <= 0) {
			ADInfo info = new ADInfo();
			info.setImgUrl("http://images.example/banner-default.png");
			infos.add(info);
			setViewPage();
		}
	}
	
	private void setViewPage(){
		// An empty banner list gets one placeholder entry and switches on cycling, auto-play at
		// 2000 ms and centred dots. setWheel runs before setTime, so the first tick is posted with
		// the interval already in effect (5000 ms by default).
		if (infos != null && infos.size() == 0) {
			ADInfo info = new ADInfo();
			info.setImgUrl("");
			infos.add(info);
			setCycle(true);
			setWheel(true);
			setTime(2000);
			setIndicatorCenter();
		}
		// One padding page (the last entry) goes before and one (the first entry) after the real
		// pages; for 3 entries this builds 5 views.
		views.add(ViewFactory.getImageView(view.getContext(), infos.get(infos.size() - 1).getImgUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(view.getContext(), infos.get(i).getImgUrl()));
		}
		views.add(ViewFactory.getImageView(view.getContext(), infos.get(0).getImgUrl()));
		setData(views,infos,mAdCycleViewListener);
	}

	/**
	 * Ad clicks open the entry's activity URL in WebActivity, and only in cycle mode; position is
	 * already the real entry index.
	 */
	private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (isCycle()) {
				String url = infos.get(position).getActUrl();
				Intent intent = new Intent(context,WebActivity.class);
				intent.putExtra("URL",url);
			     intent.putExtra("title","活动");
			     startActivity(intent);
			}
		}
	};

	/**
	 * 设置自定义数据源
	 */
	public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
		// Starts on the first real page.
		setData(views, infos, listener, 0);
	}

	/**
	 * 设置自定义数据源，并指定初始显示的位置
	 */
	public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener,
			int position) {
		// The infos field takes the caller's list, so later clicks index into that list.
		mImageCycleViewListener = listener;
		this.infos = infos;
		imageViews.clear();

		// With no pages the whole banner area is hidden, and the adapter and dots are left
		// untouched.
		if (views.size() == 0) {
			viewPagerFragmentLayout.setVisibility(View.GONE);
		} else {
			for (ImageView item : views) {
				imageViews.add(item);
			}

			int ivSize = views.size();
			indicators = new ImageView[ivSize];
			// The two padding pages get no dot: 5 views give 3 indicators.
			if (isCycle) {
				indicators = new ImageView[ivSize - 2];
			}

			// Old dots are removed so that repeated calls do not stack them.
			indicatorLayout.removeAllViews();

			for (int i = 0; i < indicators.length; i++) {
				View viewTmp = LayoutInflater.from(view.getContext()).inflate(R.layout.view_cycle_viewpager_indicator, null);
				indicators[i] = (ImageView) viewTmp.findViewById(R.id.image_indicator);
				indicatorLayout.addView(viewTmp);
			}

			adapter = new ViewPagerAdapter();

			setIndicator(0);

			// 设置缓存的页面数量
			viewPager.setOffscreenPageLimit(3);
			// 设置页面切换事件监听器
			viewPager.setOnPageChangeListener(this);
			viewPager.setAdapter(adapter);

			// A start position out of range falls back to 0. Cycle mode then shifts it past the
			// leading padding page, so position 0 shows pager item 1, the first real entry.
			if (position < 0 || position >= views.size()) {
				position = 0;
			}
			if (isCycle) {
				position = position + 1;
			}
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * 设置指示器居中
	 */
	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	/**
	 * 设置是否循环
	 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	/**
	 * 是否循环
	 */
	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * 设置是否轮播，同时开启循环
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		isCycle = true;
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	/**
	 * 是否轮播
	 */
	public boolean isWheel() {
		return isWheel;
	}

	/**
	 * 将高度恢复为填满父布局并刷新广告条
	 */
	public void releaseHeight() {
		// getView() returns the root only after onCreateView, and its layout params must already
		// be set.
		getView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		refreshData();
	}

	/**
	 * 设置广告条的切换时间
	 */
	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * 刷新广告条，若自定义的广告条中的内容发生改变，请调用此方法
	 */
	public void refreshData() {
		// Does nothing until setData has created an adapter.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * 隐藏广告条
	 */
	public void hide() {
		viewPagerFragmentLayout.setVisibility(View.GONE);
	}

	public BaseViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * ViewPager适配器
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Pages come from imageViews rather than being created here, so each ImageView is
			// added to the container and later removed as the pager scrolls.
			ImageView v = imageViews.get(position);
			v.setScaleType(ImageView.ScaleType.FIT_XY);
			if (mImageCycleViewListener != null) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// currentPosition - 1 turns the padded pager index into the entry index:
						// pager item 1 reports entry 0.
						mImageCycleViewListener.onImageClick(infos.get(currentPosition - 1), currentPosition - 1, v);
					}
				});
			}
			container.addView(v);
			return v;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so
			// refreshData redraws all of them.
			return POSITION_NONE;
		}
	}

	/**
	 * 轮播控件的监听事件
	 */
	public static interface ImageCycleViewListener {

		/** 单击图片事件 */
		public void onImageClick(ADInfo info, int postion, View imageView);

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// A drag pauses auto-advance and returns early; any other state clears isScrolling.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
			return;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			// On settling, the quiet period restarts and the pager jumps without animation to
			// currentPosition, which onPageSelected may have moved off a padding page.
			releaseTime = System.currentTimeMillis();
			viewPager.setCurrentItem(currentPosition, false);
		}
		isScrolling = false;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int page) {
		// Padding pages map to their real twins: with 5 pages (max 4), page 0 becomes 3 and page 4
		// becomes 1, and the dot index is then currentPosition - 1.
		int max = imageViews.size() - 1;
		int position = page;
		currentPosition = page;
		if (isCycle) {
			if (page == 0) {
				currentPosition = max - 1;
			} else if (page == max) {
				currentPosition = 1;
			}
			position = currentPosition - 1;
		}
		setIndicator(position);
	}

	/**
	 * 设置选中的indicator
	 */
	private void setIndicator(int selectedPosition) {

		// Every dot is reset before one is highlighted; an index beyond the dots highlights none.
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(R.drawable.icon_point);
		}
		if (indicators.length > selectedPosition) {
			indicators[selectedPosition].setBackgroundResource(R.drawable.icon_point_pre);
		}
	}

	/** 轮播 */
	private CycleViewPagerHandler handler = new CycleViewPagerHandler(
			this.getActivity()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// WHEEL advances one page unless a drag is in progress, then posts runnable again
			// after time ms either way.
			if (msg.what == WHEEL && imageViews.size() != 0) {
				if (!isScrolling) {
					int max = imageViews.size() + 1;
					// Example with 5 pages: from 3 this moves to 4, the trailing padding page,
					// which onPageSelected maps to 1 and the idle callback then jumps to.
					int position = (currentPosition + 1) % imageViews.size();
					viewPager.setCurrentItem(position, true);
					if (position == max) { // 最后一页时回到第一页
						viewPager.setCurrentItem(1, false);
					}
				}
				releaseTime = System.currentTimeMillis();
				// Removing before posting leaves one pending runnable.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, time);
				return;
			}
			// WHEEL_WAIT only reschedules, and only while pages exist; otherwise the loop stops
			// until something posts runnable again.
			if (msg.what == WHEEL_WAIT && imageViews.size() != 0) {
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, time);
			}
		}

	};

	final Runnable runnable = new Runnable() {
		public void run() {
			// A missing or finishing activity ends the loop, since nothing is posted again.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			// With auto-play off no message is sent, which also stops the loop.
			if (isWheel) {
				long now = System.currentTimeMillis();
				// Advances only if more than time - 500 ms have passed since the last advance or
				// swipe. With time 5000 and a swipe 3000 ms ago, 3000 is not above 4500, so it
				// waits another full interval.
				if (now - releaseTime > time - 500) {
					handler.sendEmptyMessage(WHEEL);
				} else {
					handler.sendEmptyMessage(WHEEL_WAIT);
				}
			}
		}
	};
	
	@Override
	public void onPause() {
		// Stops scheduled auto-play while paused; onResume restarts it via WHEEL_WAIT, which
		// reschedules only when pages exist.
		handler.removeCallbacks(runnable);
		super.onPause();
	}

	@Override
	public void onResume() {
		handler.sendEmptyMessage(WHEEL_WAIT);
		super.onResume();
	}
}
