/*
 * Shows the coach booked at one driving school inside a parallax scroll page and links to that
 * coach's detail screen. newInstance packs the school and a fixed position into the arguments, and
 * onCreateView reads them back, binds the scroll view and looks up the widgets. lazyLoad sends the
 * request once the user is logged in and the view is prepared and visible. It clears isPrepared so
 * the coach is fetched at most once per created view. The success callback fills the card and
 * keeps the coach for the button. The error callback hides the card and shows either a
 * not-logged-in notice or the server message.
 */
package com.velnevo.ky.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.desmond.parallaxviewpager.NotifyingScrollView;
import com.desmond.parallaxviewpager.ScrollViewFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.Entity.CoachEntity;
import com.velnevo.ky.Entity.SchoolDetailEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.activity.CoachDetailActivity;
import com.velnevo.ky.activity.register.LoginActivity;
import com.velnevo.ky.myinterface.SubTeacherView;
import com.velnevo.ky.presenter.ClassDetailPresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.StringUtils;

/**
 * 预约老师Fragment
 * 
 * 
 */
public class SubTeacherFragment extends ScrollViewFragment implements
		SubTeacherView, View.OnClickListener {

	public static final String TAG = SubTeacherFragment.class.getSimpleName();

	/*
	 * 引用
	 */
	private SchoolDetailEntity schoolDetailEntity;
	private ClassDetailPresenter classDetailPresenter;

	// 数据是否初始化标志
	private boolean isPrepared;
	private View view;
	private ImageView imageLeft;
	private TextView textName;
	private TextView textSchool;
	private TextView textScore;
	private TextView textAlert;
	private Button btnSub;
	private LinearLayout linearSubInfo;
	private CoachEntity coachEntity;

	/**
	 * The keys "school" and "position" must match the ones onCreateView reads; position is always
	 * 1 here.
	 */
	public static Fragment newInstance(SchoolDetailEntity schoolDetailEntity) {
		SubTeacherFragment f = new SubTeacherFragment();
		Bundle b = new Bundle();
		b.putSerializable("school", schoolDetailEntity);
		b.putInt("position", 1);
		f.setArguments(b);
		return f;
	}

	public SubTeacherFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// mPosition is inherited from ScrollViewFragment and comes from the "position" argument
		// set in newInstance.
		mPosition = getArguments().getInt("position");

		view = inflater.inflate(R.layout.fragment_sub_teacher, container, false);
		// mScrollView is assigned before setScrollViewOnScrollListener is called.
		mScrollView = (NotifyingScrollView) view.findViewById(R.id.scrollview);
		setScrollViewOnScrollListener();

		// 引用
		classDetailPresenter = new ClassDetailPresenter();
		// 获取bundle数据
		Bundle bundle = getArguments();
		// Without arguments schoolDetailEntity stays null, yet lazyLoad reads its school id when
		// it sends the request.
		if (bundle != null) {
			schoolDetailEntity = (SchoolDetailEntity) bundle
					.getSerializable("school");

		}
		// initUI looks up children on the view field, so it has to run after the inflate above.
		initUI();

		// 更改标记
		isPrepared = true;

		return view;
	}

	/**
	 * Login is judged by LoginActivity.user having a non-null, non-empty mobile. When that fails,
	 * the notice replaces the coach card and no request is sent.
	 */
	@Override
	public void lazyLoad() {
		// 如果登陆了就去请求数据
		if (LoginActivity.user != null
				&& LoginActivity.user.getMobile() != null
				&& !LoginActivity.user.getMobile().equals("")) {
			// 如果视图可见并且数据没加载过，则加载数据
			if (isPrepared && this.getUserVisibleHint()) {
				// 更改标识符
				isPrepared = false;
				// 获取预约教练
				classDetailPresenter.getSubTeacher(1, 10,
						schoolDetailEntity.getSchoolId(), getActivity(), this);
			}
		} else {
			// 更新UI
			textAlert.setVisibility(View.VISIBLE);
			textAlert.setText("null");
			linearSubInfo.setVisibility(View.GONE);
			textAlert.setText("您还未登录！");
		}

	}

	private void initUI() {
		// 初始化控件
		btnSub = (Button) view.findViewById(R.id.btn_sub);
		// btn_sub is the only view given this listener, and it is the only id onClick handles.
		btnSub.setOnClickListener(this);
		imageLeft = (ImageView) view.findViewById(R.id.img_left);
		textName = (TextView) view.findViewById(R.id.tv_name);
		textSchool = (TextView) view.findViewById(R.id.tv_school);
		textScore = (TextView) view.findViewById(R.id.text_score);
		textAlert = (TextView) view.findViewById(R.id.text_alert);
		linearSubInfo = (LinearLayout) view.findViewById(R.id.linear_sub_info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sub:
			// 跳转到教练详情
			Intent intent = new Intent(getActivity(), CoachDetailActivity.class);
			Bundle bundle = new Bundle();
			// coachEntity is the one saved by getSubTeacherListSuccess and is null until a success
			// arrives.
			bundle.putSerializable("coachEntity", coachEntity);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void getSubTeacherListSuccess(CoachEntity coachEntity) {
		// 更新UI
		textAlert.setVisibility(View.GONE);
		linearSubInfo.setVisibility(View.VISIBLE);
		// Kept so that onClick can pass this coach to CoachDetailActivity.
		this.coachEntity = coachEntity;

		// 设置imageloder
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.img_loading)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.img_loading) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
		// The same placeholder image is shown while loading, for an empty URI and on failure; no
		// loading listener is given.
		ImageLoader.getInstance().displayImage(coachEntity.getImg(), imageLeft,
				defaultOptions, null);
		textName.setText(coachEntity.getCoachName());
		textSchool.setText("训练场地：" + coachEntity.getGrounds());
		textScore.setText("综合评分：" + coachEntity.getScore());
		// The booking button is made visible only once coach data has been shown.
		btnSub.setVisibility(View.VISIBLE);
	}

	@Override
	public void getSubTeacherListError(String s) {
		// 更新UI
		textAlert.setVisibility(View.VISIBLE);
		textAlert.setText("null");
		linearSubInfo.setVisibility(View.GONE);

		// Here login is checked through BaseActivity.user with its mobile passed through
		// StringUtils.dealWithUnkownStr. If that is empty the not-logged-in text is shown;
		// otherwise the server message s goes to both the notice and a HUD popup.
		if (StringUtils.dealWithUnkownStr(BaseActivity.user.getMobile())
				.equals("")) {
			textAlert.setText("您还未登录！");
		} else {
			textAlert.setText(s);
			SimpleHUD.showErrorMessage(getActivity(), s);
		}

	}
}
