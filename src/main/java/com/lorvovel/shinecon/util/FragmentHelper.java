/*
 * Builds the ordered fragment lists for two tabbed screens, where list position is the tab order.
 * Both lists include a WebFragment whose arguments carry the panorama list URL under the server
 * base from Constants, the caller's index as "photoswitch" and the title. Each call creates new
 * fragment instances.
 */
package com.lorvovel.shinecon.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorvovel.shinecon.contant.Constants;
import com.lorvovel.shinecon.fragment.WebFragment;
import com.lorvovel.shinecon.fragment.apply.ApplyFragment;
import com.lorvovel.shinecon.fragment.community.CommunityFragment;
import com.lorvovel.shinecon.fragment.game.GameFragment;
import com.lorvovel.shinecon.fragment.resource.VideoLocalFragment;
import com.lorvovel.shinecon.fragment.video.CinemaFragment;

import java.util.ArrayList;

public class FragmentHelper {

	/**
	 * The order is cinema, game, local video, web, so the WebFragment is at position 3.
	 */
	public static ArrayList<Fragment> getMainActivityFragment(int index, String title) {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		String url = Constants.cnServerurl + "app/v2/go/go.php?act=panoimgList";
		fragments.add(new CinemaFragment());
		fragments.add(new GameFragment());
		fragments.add(new VideoLocalFragment());
		Fragment imgFragment ;
		imgFragment = new WebFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putInt("photoswitch", index);
		bundle.putString("title", title);
		imgFragment.setArguments(bundle);
		fragments.add(imgFragment);
		return fragments;
	}

	/**
	 * The order is cinema, web, community, apply, so the WebFragment sits at position 1 here,
	 * unlike in getMainActivityFragment.
	 */
	public static ArrayList<Fragment> getActivityFragment(int index, String title) {
		ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
		mFragments.add(new CinemaFragment());
		Fragment fragment1 = new WebFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("url", Constants.cnServerurl + "app/v2/go/go.php?act=panoimgList");
		bundle1.putInt("photoswitch", index);
		bundle1.putString("title", title);
		fragment1.setArguments(bundle1);
		mFragments.add(fragment1);
		mFragments.add(new CommunityFragment());
		mFragments.add(new ApplyFragment());

		return mFragments;
	}
}
