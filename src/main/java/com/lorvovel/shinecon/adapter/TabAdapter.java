/*
 * Supplies a view pager with fragments and tab titles from two parallel lists, where index i of
 * each list belongs to page i. The page count comes from the fragment list alone, so the titles
 * list must be at least as long.
 */
package com.lorvovel.shinecon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with a tab title each, matched by position.
 */
public class TabAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;
    List<String> titles;

    public TabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
