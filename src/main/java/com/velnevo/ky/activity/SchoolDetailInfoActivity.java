package com.velnevo.ky.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.desmond.parallaxviewpager.RecyclerViewFragment;
import com.desmond.parallaxviewpager.ScrollTabHolder;
import com.desmond.parallaxviewpager.ScrollViewFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.Entity.SchoolDetailEntity;
import com.velnevo.ky.Entity.SchoolEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.fragment.ExaminationDetailFragment;
import com.velnevo.ky.fragment.FiledFragment;
import com.velnevo.ky.fragment.SubTeacherFragment;
import com.velnevo.ky.myinterface.SchoolDetailView;
import com.velnevo.ky.presenter.LicensePresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.view.adapter.SubDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级详情
 * The class of the "model" extra: a header with its picture and name over three tabs (报名详情,
 * 预约教练, 训练场地). The header lies over the pager, each tab's list starts with a placeholder of
 * the header's height, and the header moves up with the current tab's scroll until only the tab
 * bar is left.
 */
public class SchoolDetailInfoActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, SchoolDetailView, ScrollTabHolder {
    private TextView textTitle;
    private LinearLayout linearHeader;
    private LinearLayout linearTabs;
    private ImageView imageClassLogo;
    private TextView textClassName;
    private TextView textTabSignup;
    private TextView textTabCoach;
    private TextView textTabFiled;
    private ViewPager vpDetail;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private SchoolEntity school;
    private LicensePresenter licensePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail_info);
        // The home list and the area list put the tapped row under "model".
        school = (SchoolEntity) getIntent().getSerializableExtra("model");
        initUI();
        licensePresenter = new LicensePresenter(this);
        licensePresenter.getSchoolDetail(school.getSchool_id(), school.getClass_id(), this);
    }

    private void initUI() {
        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText("班级详情");
        come_back = (ImageButton) findViewById(R.id.come_back);
        come_back.setOnClickListener(new ComeBackListener());

        linearHeader = (LinearLayout) findViewById(R.id.linear_detail_header);
        linearTabs = (LinearLayout) findViewById(R.id.linear_detail_tabs);
        imageClassLogo = (ImageView) findViewById(R.id.img_class_logo);
        ImageLoader.getInstance().displayImage(school.getClass_logo(), imageClassLogo);
        textClassName = (TextView) findViewById(R.id.text_class_name);
        textClassName.setText(school.getClass_name());

        textTabSignup = (TextView) findViewById(R.id.text_tab_signup);
        textTabSignup.setOnClickListener(this);
        textTabCoach = (TextView) findViewById(R.id.text_tab_coach);
        textTabCoach.setOnClickListener(this);
        textTabFiled = (TextView) findViewById(R.id.text_tab_filed);
        textTabFiled.setOnClickListener(this);
        setTabSelected(0);

        vpDetail = (ViewPager) findViewById(R.id.vp_school_detail);
        // All three tabs stay alive, so each one is laid out and can be lined up with the header.
        vpDetail.setOffscreenPageLimit(2);
        vpDetail.setOnPageChangeListener(this);
    }

    @Override
    public void getDetailSuccess(SchoolDetailEntity entity) {
        // The order fixes the tab indices used in onClick and each fragment's position.
        fragments.add(ExaminationDetailFragment.newInstance(entity));
        fragments.add(SubTeacherFragment.newInstance(entity));
        fragments.add(FiledFragment.newInstance(entity));
        vpDetail.setAdapter(new SubDetailAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void getDetailError(String responseString) {
        SimpleHUD.showErrorMessage(this, responseString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_tab_signup:
                vpDetail.setCurrentItem(0);
                break;
            case R.id.text_tab_coach:
                vpDetail.setCurrentItem(1);
                break;
            case R.id.text_tab_filed:
                vpDetail.setCurrentItem(2);
                break;
        }
    }

    /**
     * Only the current tab moves the header; it goes up by the scroll offset, at most until the
     * tab bar reaches the top.
     */
    @Override
    public void onScroll(int scrollY, int pagePosition) {
        if (vpDetail.getCurrentItem() == pagePosition) {
            int minTranslation = linearTabs.getHeight() - linearHeader.getHeight();
            linearHeader.setTranslationY(Math.max(-scrollY, minTranslation));
        }
    }

    /**
     * Tabs are lined up once a page is selected, so this callback and onPageScrollStateChanged
     * have nothing to do.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setTabSelected(position);
        // The newly shown tab scrolls to where the header stands now.
        int scrollY = (int) -linearHeader.getTranslationY();
        if (position == 2) {
            ((RecyclerViewFragment) fragments.get(position)).adjustScroll(scrollY);
        } else {
            ((ScrollViewFragment) fragments.get(position)).adjustScroll(scrollY);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setTabSelected(int position) {
        int selected = getResources().getColor(R.color.dyellow);
        int normal = getResources().getColor(R.color.black);
        textTabSignup.setTextColor(position == 0 ? selected : normal);
        textTabCoach.setTextColor(position == 1 ? selected : normal);
        textTabFiled.setTextColor(position == 2 ? selected : normal);
    }
}
