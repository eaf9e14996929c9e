/*
 * Shows each URL of the list as one full-screen picture in a ViewPager. The adapter builds an
 * ImageView per page when the pager asks for it and removes it when the pager lets it go, so only
 * the pages next to the current one exist at a time.
 */
package com.velnevo.ky.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.R;

import java.util.ArrayList;

/**
 * 场地图片
 * Pages through every picture of the "urlList" extra, starting at the "index" extra; a tap on a
 * picture closes the screen.
 */
public class SpaceImageDetailActivity extends BaseActivity {
    private ViewPager viewPager;
    private ArrayList<String> urlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_image_detail);
        // The caller must supply this list, because getCount reads its size as soon as the adapter
        // is set.
        urlList = getIntent().getStringArrayListExtra("urlList");
        viewPager = (ViewPager) findViewById(R.id.vp_space_image);
        viewPager.setAdapter(new ImagePagerAdapter());
        // This runs after the adapter is set, so there are pages to move to; ViewPager clamps an
        // index outside the list, e.g. 5 with three URLs opens the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(SpaceImageDetailActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().displayImage(urlList.get(position), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // MATCH_PARENT makes the view fill the page, and FIT_CENTER keeps the whole picture at
            // its own proportions inside it.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }
}
