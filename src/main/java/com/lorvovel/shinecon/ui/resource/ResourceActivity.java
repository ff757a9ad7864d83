/*
 * Shows three tabs (image, video, location) in the R.id.fg_layout container and swaps between them
 * with hide/show fragment transactions keyed by tag. mCurrentTag and mCurrentFragment record which
 * fragment is visible. Clicks on ll1, ll2 and ll3, wired by ResourceActivity_ViewBinding, call
 * changeImage1–3. Each of these moves to its fragment through switchFragment, restyles the tab bar
 * through switchMemu and sets whether the search button is visible. initView has to run before any
 * switch, because it sets fm and the starting tag. It also registers a receiver, unregistered in
 * onDestroy, so other screens can send COMEBACK to go back to the image tab or FINISH to close
 * this activity.
 */
package com.lorvovel.shinecon.ui.resource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.fragment.image.ImageFragment;
import com.lorvovel.shinecon.fragment.resource.location.LocationFragment;
import com.lorvovel.shinecon.fragment.resource.video.VideoFragment;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ResourceActivity extends BaseActivity {

    /**
     * Broadcast action that returns this activity to the image tab;
     * ResourceBigImageActivity.goToResource sends it.
     */
    public final static String COMEBACK = "comeback";
    /**
     * Broadcast action that finishes this activity; ResourceBigImageActivity.goToHome sends it.
     */
    public final static String FINISH = "resource_finish";

    @BindView(R.id.ll1)
    View ll1;
    @BindView(R.id.ll2)
    View ll2;
    @BindView(R.id.ll3)
    View ll3;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.search)
    View search;

    @BindView(R.id.image)
    TextView image;
    @BindView(R.id.video)
    TextView video;
    @BindView(R.id.local)
    TextView local;

    /**
     * Created eagerly so initView can add it on a first start; replaced by the restored instance
     * when the fragment manager already holds one tagged "imageFragment".
     */
    ImageFragment imageFragment = new ImageFragment();
    VideoFragment videoFragment;
    LocationFragment locationFragment;

    /**
     * Set in initView; switchFragment depends on it, so no tab switch can run before initView.
     */
    FragmentManager fm;
    /**
     * Tag of the visible fragment; changeImage1–3, search and the receiver all compare against it.
     */
    String mCurrentTag;
    Fragment mCurrentFragment;
    FragmentTransaction ft;

    public ResourceActivity() {
        super(R.layout.fragment_resource);
    }

    /**
     * Does nothing when the image tab is already showing, so a repeated tap builds no transaction;
     * tabs 1 and 2 show the search button and tab 3 hides it.
     */
    void changeImage1() {
        if (!TextUtils.equals(mCurrentTag,"imageFragment")) {
            switchFragment(mCurrentTag,"imageFragment", 1);
            switchMemu(1);
            search.setVisibility(View.VISIBLE);
        }
    }

    void changeImage2() {
        if (!TextUtils.equals(mCurrentTag,"videoFragment")) {
            switchFragment(mCurrentTag,"videoFragment", 2);
            switchMemu(2);
            search.setVisibility(View.VISIBLE);
        }
    }

    void changeImage3() {
        if (!TextUtils.equals(mCurrentTag,"locationFragment")) {
            switchFragment(mCurrentTag,"locationFragment",3);
            switchMemu(3);
            search.setVisibility(View.GONE);
        }
    }

    /**
     * Picks searchType 2 on the image tab and 3 on the video tab; on the location tab nothing
     * happens, which matches the search button being hidden there.
     */
    void search() {
        if (TextUtils.equals(mCurrentTag,"imageFragment")) {
            Intent intent=new Intent(this,SearchImageActivity.class);
            intent.putExtra("searchType",2);
            startActivity(intent);
        } else if (TextUtils.equals(mCurrentTag,"videoFragment")) {
            Intent intent=new Intent(this,SearchImageActivity.class);
            intent.putExtra("searchType",3);
            startActivity(intent);
        }
    }

    @Override
    public void initView() {
        MobclickAgent.onEvent(this, "resource");
        fm = getSupportFragmentManager();
        // The first tab is added or restored here, so mCurrentTag and mCurrentFragment must be set
        // to match it. switchFragment hides whatever fromTag names.
        ft = fm.beginTransaction();
        // Hides any video or location fragment restored after recreation, so only the image tab is
        // visible to match the state set below.
        Fragment restored = fm.findFragmentByTag("videoFragment");
        if (restored != null) {
            ft.hide(restored);
        }
        restored = fm.findFragmentByTag("locationFragment");
        if (restored != null) {
            ft.hide(restored);
        }
        restored = fm.findFragmentByTag("imageFragment");
        // Reuses a restored image fragment instead of adding a second one into the same container.
        if (restored instanceof ImageFragment) {
            imageFragment = (ImageFragment) restored;
            ft.show(imageFragment).commit();
        } else {
            ft.add(R.id.fg_layout, imageFragment,"imageFragment").commit();
        }
        switchMemu(1);
        mCurrentTag="imageFragment";
        mCurrentFragment = imageFragment;

        IntentFilter filter = new IntentFilter();
        filter.addAction (COMEBACK);
        filter.addAction (FINISH);
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver (receiver, filter);
    }

    /**
     * 切换Fragment
     *
     * @param toTag
     */
    public void switchFragment(String fromTag,String toTag, int position) {
        // The position argument picks the class only when no fragment with toTag exists yet: the
        // first tap on ll2 creates a VideoFragment tagged "videoFragment", and later taps find it
        // by tag and just show it.
        Fragment fromFragment=fm.findFragmentByTag(fromTag);
        Fragment toFragment=fm.findFragmentByTag(toTag);
        // An identity check, so switching to the fragment already shown does nothing.
        if (mCurrentFragment != toFragment ) {
            if (toFragment==null) {
                switch (position) {
                    case 1:
                        toFragment=new ImageFragment();
                        break;
                    case 2:
                        toFragment = new VideoFragment();
                        break;
                    case 3:
                        toFragment = new LocationFragment();
                        break;
                }
            }
            FragmentTransaction transaction=fm.beginTransaction();
            // A new fragment is added under toTag so later findFragmentByTag calls return it; one
            // that is already added is only shown.
            if (!toFragment.isAdded()) {
                transaction.hide(fromFragment).add(R.id.fg_layout,toFragment,toTag).commit();
            } else {
                transaction.hide(fromFragment).show(toFragment).commitAllowingStateLoss();
            }
            mCurrentTag=toTag;
            mCurrentFragment=toFragment;
        }
    }

    /**
     * 设置下方对应的按钮样式
     *
     * @param position
     */
    public void switchMemu(int position) {
        // Clears all three tabs before selecting one; a position outside 1–3 leaves every tab
        // unselected.
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.INVISIBLE);
        image.setSelected(false);
        video.setSelected(false);
        local.setSelected(false);
        switch (position) {
            case 1:
                line1.setVisibility(View.VISIBLE);
                image.setSelected(true);
                break;
            case 2:
                line2.setVisibility(View.VISIBLE);
                video.setSelected(true);
                break;
            case 3:
                line3.setVisibility(View.VISIBLE);
                local.setSelected(true);
                break;
        }
    }


    // 定义一个BroadcastReceiver对象
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // COMEBACK does the same as tapping the image tab, including the skip when that tab is
            // already current.
            if (TextUtils.equals(intent.getAction(),COMEBACK)) {
                if (!TextUtils.equals(mCurrentTag,"imageFragment")) {
                    switchFragment(mCurrentTag,"imageFragment",1);
                    switchMemu(1);
                    search.setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.equals(intent.getAction(),FINISH)) {
                finish();
            }
        }
    };


    @Override
    protected void onDestroy() {
        unregisterReceiver (receiver);
        super.onDestroy ();
    }
}
