/*
 * Hosts the four booking tabs: a ViewPager whose adapter gets, in order, the not-tested, tested,
 * comment and cancel fragments, and four tab labels that jump to pages 0 to 3. A slider image
 * under the labels follows the pager. The offset field centres the slider in a quarter-width tab,
 * and onPageScrolled adds whole and partial tab widths to it. The back button closes the screen,
 * and another button opens ShuangyueActivity.
 */
package com.velnevo.ky.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.fragment.CancelFragment;
import com.velnevo.ky.fragment.CommentFragment;
import com.velnevo.ky.fragment.NotTestCarFragment;
import com.velnevo.ky.fragment.TestedCarFragment;
import com.velnevo.ky.utils.Util;
import com.velnevo.ky.view.adapter.SubDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约
 *
 * Four-tab booking list: a ViewPager of fragments, with a slider image under a tab strip where
 * each tab is a quarter of the screen width.
 */
public class MySubActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
    private TextView textTitle;
    private ImageView imageSlider;
    private TextView textNotTestCar;
    private TextView textTestedCar;
    private TextView textCommont;
    private TextView textCancel;
    private ViewPager vpDetailContent;
    /**
     * Left margin that centres the slider within one tab; stays 0 until onWindowFocusChanged
     * measures the image.
     */
    private int offset;
    private ImageButton imageButBack;
    private SubDetailAdapter subDetailAdapter;

    private Button butShuangYue;

    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sub);
        context=this;
        initUI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The image width is read here because a view reports width 0 until it has been laid out.
        // The margin is reset only while the first page shows, so a focus change on another tab
        // does not pull the slider back to tab 0.
        if (vpDetailContent!=null&&vpDetailContent.getCurrentItem()==0){
            int bmpW = imageSlider.getWidth();// 获取图片宽度
            // For example, a 1080-pixel screen gives 270-pixel tabs, and a 90-pixel image yields
            // (270 - 90) / 2 = 90.
            offset = (Util.getScreenWidth() / 4 - bmpW) / 2;// 计算偏移量

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageSlider.getLayoutParams();
            params.leftMargin = offset;
            imageSlider.setLayoutParams(params);
        }
    }

    private void initUI(){
        textTitle= (TextView) findViewById(R.id.text_title);
        textTitle.setText("我的预约");
        imageButBack= (ImageButton) findViewById(R.id.image_but_back);
        imageButBack.setOnClickListener(this);
        textNotTestCar= (TextView) findViewById(R.id.text_not_test_car);
        textNotTestCar.setOnClickListener(this);
        textTestedCar= (TextView) findViewById(R.id.text_tested_car);
        textTestedCar.setOnClickListener(this);
        textCommont= (TextView) findViewById(R.id.text_comment);
        textCommont.setOnClickListener(this);
        textCancel= (TextView) findViewById(R.id.text_cancel);
        textCancel.setOnClickListener(this);
        imageSlider= (ImageView) findViewById(R.id.iv_slider);
        butShuangYue= (Button) findViewById(R.id.but_shuangyue);
        butShuangYue.setOnClickListener(this);
        vpDetailContent= (ViewPager) findViewById(R.id.vp_detalis_content);
        vpDetailContent.setOnPageChangeListener(this);
        // Keeps one page on each side of the current one alive, so an adjacent tab's fragment view
        // is kept when swiping to it.
        vpDetailContent.setOffscreenPageLimit(1);
        // The list order fixes the page indices that the tab clicks in onClick select.
        List<Fragment> list=new ArrayList<Fragment>();
        list.add(new NotTestCarFragment());
        list.add(new TestedCarFragment());
        list.add(new CommentFragment());
        list.add(new CancelFragment());
        subDetailAdapter=new SubDetailAdapter(getSupportFragmentManager(),list);
        vpDetailContent.setAdapter(subDetailAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_but_back:
                finish();
                break;
            case R.id.but_shuangyue:
                Intent intent=new Intent(context,ShuangyueActivity.class);
                startActivity(intent);

                break;
            case R.id.text_not_test_car:
                vpDetailContent.setCurrentItem(0);
                break;
            case R.id.text_tested_car:
                vpDetailContent.setCurrentItem(1);
                break;
            case R.id.text_comment:
                vpDetailContent.setCurrentItem(2);
                break;
            case R.id.text_cancel:
                vpDetailContent.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Margin = offset + tab width × position + tab width × positionOffset; the position 0
        // branch is the same formula with the whole-tab term at zero. With 270-pixel tabs, offset
        // 90, position 1 and positionOffset 0.5, the margin is 90 + 135 + 270 = 495.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageSlider.getLayoutParams();
        if (position == 0) {
            // Screen width / 4 is integer division, so up to 3 leftover pixels are dropped from
            // the tab width.
            int value = (int) ((Util.getScreenWidth() / 4) * positionOffset );
            params.leftMargin = offset+value;
        } else {
            int value = (int) ((Util.getScreenWidth() / 4) * positionOffset );
            params.leftMargin = offset+value+(Util.getScreenWidth() / 4 * position);
        }
        imageSlider.setLayoutParams(params);
    }


    /**
     * Left empty: the slider is positioned only in onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
