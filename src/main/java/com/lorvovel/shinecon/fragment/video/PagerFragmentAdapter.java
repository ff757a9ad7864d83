/*
 * Serves a fixed array of fragments to a ViewPager, with each page title read from the fragment's
 * "title" argument.
 */
package com.lorvovel.shinecon.fragment.video;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class PagerFragmentAdapter extends FragmentPagerAdapter {

    private Fragment[] myFragments;

    public PagerFragmentAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        myFragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        return myFragments[position];
    }

    @Override
    public int getCount() {
        return myFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Requires each fragment to carry an arguments bundle with a "title" string.
        return myFragments[position].getArguments().getString("title");
    }

    /**
     * Leaves the body empty and skips the base class call, so FragmentPagerAdapter never detaches
     * fragments that are paged away.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
