/*
 * Drives a home tab that loads a grid of area classes and a looping banner of ad images, and
 * briefly pops up an ad panel after the classes load. onCreateView builds the views and, through
 * lazyLoad, asks LicensePresenter for both data sets, passing this fragment as the
 * DriverSchoolView that the results come back to. Banner pages live in imageViews with a copy of
 * the last entry in front and a copy of the first entry at the end, and onPageSelected together
 * with onPageScrollStateChanged map those copies back to real pages. A timed Runnable and a
 * CycleViewPagerHandler advance the banner, hold off while the user drags, and are cancelled in
 * onPause.
 */
package com.velnevo.ky.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevo.ky.Entity.ADInfo;
import com.velnevo.ky.Entity.AreaClassEntiry;
import com.velnevo.ky.R;
import com.velnevo.ky.activity.SchoolListActivity;
import com.velnevo.ky.activity.WebActivity;
import com.velnevo.ky.activity.aboutme.NoticeActivity;
import com.velnevo.ky.cycleViewPage.BaseViewPager;
import com.velnevo.ky.cycleViewPage.CycleViewPagerHandler;
import com.velnevo.ky.myinterface.DriverSchoolView;
import com.velnevo.ky.myinterface.FragmentCallback;
import com.velnevo.ky.presenter.LicensePresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.ViewFactory;
import com.velnevo.ky.view.InnerListView;
import com.velnevo.ky.view.adapter.ClassAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾照管理
 */
public class LicenseFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, DriverSchoolView {
    private View view;
    private Context context;
    private LicensePresenter licensePresenter;
    private FragmentCallback callback;
    private static final int AD_SHOW_TIME = 1000;
    /**
     * Serves both as the message code that hides the ad panel and as the 2000 ms delay before that
     * message is sent.
     */
    private static final int AD_CLOSE_TIME = 2000;
    private GridView classGridView;
    private ClassAdapter classAdapter;
    private View layoutAdInfo;
    private ViewPager mPager;
    private BaseViewPager viewPager;
    private FrameLayout viewPagerFragmentLayout;
    private List<ImageView> views = new ArrayList<ImageView>();
    private ArrayList<Fragment> fragmentsList;
    private ImageView[] indicators;
    private LinearLayout indicatorLayout;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * Auto-scroll interval in milliseconds; setViewPage lowers it to 2000 on the first placeholder
     * setup, but only after setWheel has already queued its first run with this 5000 default.
     */
    private int time = 5 * 1000;
    /**
     * Adapter page index of the shown banner page; in cycle mode onPageSelected keeps it off the
     * two copy pages, so it stays between 1 and the number of real entries.
     */
    private int currentPosition = 0;
    private boolean isScrolling = false;
    private boolean isCycle = false;
    private boolean isWheel = false;
    /**
     * Time of the last user release or auto advance; the Runnable compares it with time so
     * auto-scrolling holds off right after either.
     */
    private long releaseTime = 0;
    /**
     * Message codes for the cycle handler: WHEEL advances one page, WHEEL_WAIT only reschedules
     * the Runnable.
     */
    private int WHEEL = 100;
    private int WHEEL_WAIT = 101;
    private ImageCycleViewListener mImageCycleViewListener;
    private ViewPagerAdapter adapter;
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private boolean isMeasured = false;
    private boolean isPrepared;
    private int currIndex = 0;
    private LinearLayout linearAll;
    private int height;
    private int[] btnID = new int[]{R.id.btn_tab_distance, R.id.btn_tab_speed, R.id.btn_tab_price};
    private TextView tvTab1, tvTab2, tvTab3;
    private ImageView imgTab1, imgTab2, imgTab3;
    private LinearLayout linear1, linear2, linear3;
    private int pageNum = 1;


    public void setCallBack(FragmentCallback callBack) {
        callback = callBack;
    }

    /**
     * Drives the ad panel: AD_SHOW_TIME makes it visible and queues AD_CLOSE_TIME 2000 ms later,
     * which runs hideAd.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AD_SHOW_TIME://广告显示时间
                    layoutAdInfo.setVisibility(View.VISIBLE);
                    Message msgC = new Message();
                    msgC.what = AD_CLOSE_TIME;
                    mHandler.sendMessageDelayed(msgC, AD_CLOSE_TIME);
                    break;
                case AD_CLOSE_TIME:
                    hideAd();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 让广告执行缩小效果并渐渐消失
     */
    private void hideAd() {

        // The set shares one interpolator and runs three effects at once: a 530 ms scale to 10%
        // width and zero height around the centre, plus one second of fading out and sliding down
        // by the panel's own height.
        AnimationSet set = new AnimationSet(true);

        ScaleAnimation sAnim = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        sAnim.setDuration(530L);

        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(1L * 1000L);
        set.addAnimation(alphaAnim);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(1L * 1000L);
        set.addAnimation(translateAnimation);
        set.addAnimation(sAnim);

        layoutAdInfo.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the panel's space in the layout after the animation ends, so the
                // surrounding views do not shift.
                layoutAdInfo.setVisibility(View.INVISIBLE);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.view_cycle_viewpager_contet,
                container, false);
        context = view.getContext();
        licensePresenter = new LicensePresenter(context);
        initUI();
        // isPrepared must be set before lazyLoad, which requests nothing until the views exist.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    /**
     * 启动广告定时器
     */
    public void startTimer() {
        // The panel appears one second after this call and starts hiding two seconds after that,
        // both through mHandler.
        Message msg = new Message();
        msg.what = AD_SHOW_TIME;
        mHandler.sendMessageDelayed(msg, 1 * 1000);
    }

    /**
     * Fragment在onCreateView中初始化UI，在lazyLoad()方法中请求数据
     * 在initDataSuccess()和initDataError()方法中刷新界面成功或失败的UI
     */
    @Override
    public void lazyLoad() {
        // Data is requested only when the fragment is both visible to the user and past
        // onCreateView; either condition alone requests nothing.
        if (getUserVisibleHint() && isPrepared) {
            initData();
        }
    }

    private void initUI() {
        indicatorLayout = (LinearLayout) view
                .findViewById(R.id.layout_viewpager_indicator);
        linearAll = (LinearLayout) view
                .findViewById(R.id.linear_all);
        layoutAdInfo = view.findViewById(R.id.layout_ad_info);
        viewPager = (BaseViewPager) view.findViewById(R.id.viewPager);
        viewPagerFragmentLayout = (FrameLayout) view
                .findViewById(R.id.layout_viewager_content);
        imgNotice = (ImageView) view.findViewById(R.id.img_notice);
        imgNotice.setOnClickListener(this);

        classGridView = (GridView) view.findViewById(R.id.classGridView);
        // This first call always finds infos empty, so it installs the placeholder banner and
        // turns on cycling and auto-scroll before any data arrives.
        setViewPage();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_notice:
                // Logged-out users go through exameLogin with the fully qualified name of the
                // notice activity instead of opening it directly.
                if (isLogin()) {
                    Intent inte = new Intent(getActivity(), NoticeActivity.class);
                    inte.putExtra("type", "1");
                    inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inte);
                } else {
                    exameLogin("com.velnevo.ky.activity.aboutme.NoticeActivity");
                }

                break;

            default:
                break;
        }
    }

    private void initData() {
        licensePresenter.getClassData(pageNum, this);
        licensePresenter.getActionData(this);
    }

    @Override
    public void initDataSuccess(List<AreaClassEntiry> list) {
        // Each successful load replaces the grid adapter with a new one over the received list.
        classAdapter = new ClassAdapter(context, list);
        classAdapter.notifyDataSetChanged();
        classGridView.setAdapter(classAdapter);
        classGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the school list for the tapped area, passing its name as title and its
                // area number as areano.
                Intent intent = new Intent(view.getContext(), SchoolListActivity.class);
                AreaClassEntiry areaClassEntiry = (AreaClassEntiry) classAdapter.getItem(position);
                intent.putExtra("title",areaClassEntiry.getAreaname());
                intent.putExtra("areano", areaClassEntiry.getAreano());
                startActivity(intent);
                InnerListView.isTopHide = false;
            }
        });
        // The ad panel popup is scheduled only after a successful class load, once per load.
        startTimer();
    }

    @Override
    public void initDataError() {

    }

    @Override
    public void getActionSuccess(List<ADInfo> list) {
        // Both lists are cleared first because setViewPage appends to views; without this, old
        // pages would stay in front of the new ones.
        infos.clear();
        views.clear();
        infos.addAll(list);
        setViewPage();
        // Calling setData again with the received list makes that list the banner's infos, which
        // the page click listener indexes into.
        setData(views, list, mAdCycleViewListener);
    }

    @Override
    public void getActionError() {
        // On failure the banner falls back to a single built-in image entry, shown in place of any
        // earlier ads.
        SimpleHUD.showErrorMessage(view.getContext(),"获取数据有误！");
        infos.clear();
        views.clear();
        if (infos.size() <= 0) {
            ADInfo info = new ADInfo();
            info.setImgUrl("http://static.example/b91f4aff-a1e1-47f1-a0bd-6c81689dedce.png");
            infos.add(info);
            setViewPage();
        }
    }

    private void setViewPage() {
        // An empty list gets one placeholder entry so the banner always has a page; this branch is
        // also the only place in the class that turns on cycling and auto-scroll, with a 2000 ms
        // interval and centred indicators.
        if (infos != null && infos.size() == 0) {
            ADInfo info = new ADInfo();
            info.setImgUrl("");
            infos.add(info);
            setCycle(true);
            setWheel(true);
            setTime(2000);
            setIndicatorCenter();
        }
        // Page list is the last entry, then every entry, then the first entry: n entries
        // give n+2 pages, e.g. 3 entries give pages [2,0,1,2,0].
        views.add(ViewFactory.getImageView(view.getContext(), infos.get(infos.size() - 1).getImgUrl()));
        for (int i = 0; i < infos.size(); i++)
            views.add(ViewFactory.getImageView(view.getContext(), infos.get(i).getImgUrl()));
        views.add(ViewFactory.getImageView(view.getContext(), infos.get(0).getImgUrl()));
        setData(views, infos, mAdCycleViewListener);
    }

    public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
        setData(views, infos, listener, 0);
    }


    /**
     * Rebuilds the banner from a full page list, copy pages included, and replaces infos with the
     * given list; showPosition counts real entries starting from 0.
     */
    public void setData(List<ImageView> views, List<ADInfo> infos, final ImageCycleViewListener listener, int showPosition) {
        mImageCycleViewListener = listener;
        this.infos = infos;
        imageViews.clear();
        // An empty page list hides the whole banner area and leaves the pager and its indicators
        // untouched.
        if (views.size() == 0) {
            viewPagerFragmentLayout.setVisibility(View.GONE);
            return;
        }
        for (ImageView item : views)
            imageViews.add(item);
        int ivSize = views.size();
        // In cycle mode the two copy pages get no dot, so for example 5 pages give 3 indicators.
        indicators = new ImageView[ivSize];
        if (isCycle()) {
            indicators = new ImageView[ivSize - 2];
        }
        indicatorLayout.removeAllViews();
        for (int i = 0; i < indicators.length; i++) {
            View viewTmp = LayoutInflater.from(view.getContext()).inflate(
                    R.layout.view_cycle_viewpager_indicator, null);
            indicators[i] = (ImageView) viewTmp
                    .findViewById(R.id.image_indicator);
            indicatorLayout.addView(viewTmp);
        }
        adapter = new ViewPagerAdapter();
        setIndicator(0);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        // Out-of-range start positions fall back to 0; in cycle mode the +1 below skips the
        // leading copy page, so showPosition 0 shows adapter page 1, the first real entry.
        if (showPosition < 0 || showPosition >= views.size()) {
            showPosition = 0;
        }
        if (!isCycle()) {
            viewPager.setCurrentItem(showPosition);
        } else {
            viewPager.setCurrentItem(showPosition + 1);
        }
    }

    public void setIndicatorCenter() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(layoutParams);
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * Turning the wheel on also forces cycle mode and queues the first auto-scroll run after the
     * current time value.
     */
    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        isCycle = true;
        if (isWheel) {
            handler.postDelayed(runnable, time);
        }
    }

    public boolean isWheel() {
        return isWheel;
    }

    /**
     * Stretches the fragment's root view to fill its parent and then rebuilds the pages.
     */
    public void releaseHeight() {
        getView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        refreshData();
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void refreshData() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    /**
     * 隐藏广告位
     */
    public void hide() {
        viewPagerFragmentLayout.setVisibility(View.GONE);
    }

    public BaseViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Hands out the prebuilt ImageViews from imageViews instead of creating views, so each page's
     * key object is the ImageView itself.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView v = imageViews.get(position);
            v.setScaleType(ImageView.ScaleType.FIT_XY);
            if (mImageCycleViewListener != null) {
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // currentPosition minus one turns the adapter page into an infos index,
                        // for example page 1 opens entry 0; this depends on cycle mode keeping
                        // currentPosition at 1 or above.
                        mImageCycleViewListener.onImageClick(infos.get(currentPosition - 1), currentPosition - 1, v);
                    }
                });
            }
            container.addView(v);
            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
            // existing ones.
            return POSITION_NONE;
        }
    }

    /**
     * Opens the tapped ad's activity URL in WebActivity, and does so only while cycle mode is on.
     */
    private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (isCycle()) {
                String url = infos.get(position).getActUrl();
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("title", "活动");
                startActivity(intent);
            }
        }
    };

    public interface ImageCycleViewListener {
        public void onImageClick(ADInfo info, int currentPosition, View imageView);
    }

    private BaseViewPager parentViewPager;

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {
        // In cycle mode, landing on a copy page records the matching real page: with 3 entries (5
        // pages, max 4) page 0 becomes 3 and page 4 becomes 1, and the dot index is that value
        // minus one.
        int max = imageViews.size() - 1;
        int position = page;
        currentPosition = page;
        if (isCycle()) {
            if (page == 0) {
                currentPosition = max - 1;
            } else if (page == max) {
                currentPosition = 1;
            }
            position = currentPosition - 1;
        }
        setIndicator(position);
    }

    private CycleViewPagerHandler handler = new CycleViewPagerHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips the move while the user is dragging, but still records the time and
            // reschedules the Runnable so auto-scroll keeps going.
            if (msg.what == WHEEL && imageViews.size() != 0) {
                if (!isScrolling) {
                    int max = imageViews.size() + 1;
                    // Moves one page forward with animation; landing on the trailing copy makes
                    // onPageSelected set currentPosition to 1, and the later idle state jumps
                    // there without animation.
                    int position = (currentPosition + 1) % imageViews.size();
                    viewPager.setCurrentItem(position, true);
                    if (position == max) { // wrap around to the first page
                        viewPager.setCurrentItem(1, false);
                    }
                }
                releaseTime = System.currentTimeMillis();
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, time);
                return;
            }
            // WHEEL_WAIT only restarts the countdown, replacing any run already queued.
            if (msg.what == WHEEL_WAIT && imageViews.size() != 0) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, time);
            }
        }
    };

    /**
     * Stops once the activity is gone or finishing; otherwise it advances only if more than time
     * minus 500 ms has passed since releaseTime, so with time 2000 a release 1200 ms ago yields
     * WHEEL_WAIT and another full wait.
     */
    final Runnable runnable = new Runnable() {
        public void run() {
            if (getActivity() == null || getActivity().isFinishing())
                return;
            if (isWheel) {
                long now = System.currentTimeMillis();

                if (now - releaseTime > time - 500) {
                    handler.sendEmptyMessage(WHEEL);
                } else {
                    handler.sendEmptyMessage(WHEEL_WAIT);
                }
            }
        }
    };

    @Override
    public void onPageScrollStateChanged(int state) {
        // While dragging, the auto-scroll handler does not move pages.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
            return;
        }
        // Once the pager settles, the parent pager may scroll again and the view jumps without
        // animation to currentPosition, which moves it off a copy page onto the matching real one.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (parentViewPager != null) {
                parentViewPager.setScrollable(true);
            }
            releaseTime = System.currentTimeMillis();
            viewPager.setCurrentItem(currentPosition, false);
        }
        isScrolling = false;
    }

    private void setIndicator(int selectedPosition) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.icon_point);
        }
        // A selected index beyond the last dot leaves every dot unhighlighted.
        if (indicators.length > selectedPosition)
            indicators[selectedPosition]
                    .setBackgroundResource(R.drawable.icon_point_pre);
    }

    @Override
    public void onPause() {
        // Removing the queued run stops auto-scroll while paused; onResume restarts it through
        // WHEEL_WAIT after one full interval.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        handler.sendEmptyMessage(WHEEL_WAIT);
        super.onResume();
    }
}
