package com.velnevo.ky.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the booking screen: one fragment per tab, in the order of the list.
 */
public class SubDetailAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public SubDetailAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
