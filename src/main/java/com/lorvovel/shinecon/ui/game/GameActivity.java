/*
 * Game screen with four tabs, each backed by a fragment placed in R.id.fg_layout and found again
 * by its string tag. initView shows the shoot tab, reusing fragments the FragmentManager restored
 * after recreation. Tab clicks wired by the view binding call changeImage1 to changeImage4, which
 * move mCurrentTag, mCurrentFragment and mCurrSelect together through switchFragment and
 * switchMemu. A fragment is created on the first visit to its tab and afterwards only hidden and
 * shown. getParamsMap builds a signed request map for praising a game.
 */
package com.lorvovel.shinecon.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.fragment.game.DevelopmentalFragment;
import com.lorvovel.shinecon.fragment.game.MotionFragment;
import com.lorvovel.shinecon.fragment.game.OtherFragment;
import com.lorvovel.shinecon.fragment.game.ShootFragment;
import com.lorvovel.shinecon.ui.base.BaseFragmentActivity;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameActivity extends BaseFragmentActivity {
    View line1;
    View line2;
    View line3;
    View line4;
    View search;
    TextView shoot;
    TextView motion;
    TextView developmental;
    TextView other;
    /**
     * The fragment now on screen; switchFragment compares it with the target so it does not switch
     * to the tab already shown.
     */
    Fragment mCurrentFragment;
    /**
     * Created eagerly as the default tab; initView replaces it with the restored instance when one
     * exists.
     */
    ShootFragment shootFragment = new ShootFragment();
    MotionFragment motionFragment;
    DevelopmentalFragment developmentalFragment;
    OtherFragment otherFragment;
    FragmentManager fm;
    /**
     * Tab codes kept in mCurrSelect; they match the numbers 1 to 4 passed to switchFragment and
     * switchMemu.
     */
    public static final String SHOOT = "1";
    public static final String MOTION = "2";
    public static final String DEVELOPMENTAL = "3";
    public static final String OTHER = "4";
    public String mCurrSelect = SHOOT;
    FragmentTransaction ft;
    String mCurrentTag;

    public GameActivity() {
        super(R.layout.activity_game);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        System.out.println("Bundle = " + outPersistentState);
    }

    @Override
    public void initView() {
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.onEvent(this, "game");
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // After recreation the FragmentManager already holds the old fragments, so adding a new
        // ShootFragment would stack a second copy. Instead the restored one is shown and any
        // restored other tabs are hidden.
        Fragment restored = fm.findFragmentByTag("shootFragment");
        if (restored == null) {
            ft.add(R.id.fg_layout, shootFragment, "shootFragment").commit();
        } else {
            shootFragment = (ShootFragment) restored;
            for (String t : new String[]{"motionFragment", "developmentalFragment", "otherFragment"}) {
                Fragment f = fm.findFragmentByTag(t);
                if (f != null) {
                    ft.hide(f);
                }
            }
            ft.show(shootFragment).commit();
        }
        // The screen reopens on the shoot tab, so the tab state is reset to it even if another tab
        // was visible before recreation.
        switchMemu(1);
        mCurrentTag = "shootFragment";
        mCurrentFragment = shootFragment;
    }

    void changeImage1() {
        // Tapping the tab already shown does nothing.
        if (!TextUtils.equals(mCurrentTag, "shootFragment")) {
            switchFragment(mCurrentTag, "shootFragment", 1);
            switchMemu(1);
            mCurrSelect = SHOOT;
        }
    }

    void changeImage2() {
        if (!TextUtils.equals(mCurrentTag, "motionFragment")) {
            switchFragment(mCurrentTag, "motionFragment", 2);
            switchMemu(2);
            mCurrSelect = MOTION;
        }
    }

    void changeImage3() {
        if (!TextUtils.equals(mCurrentTag, "developmentalFragment")) {
            switchFragment(mCurrentTag, "developmentalFragment", 3);
            switchMemu(3);
            mCurrSelect = DEVELOPMENTAL;
        }
    }

    void changeImage4() {
        if (!TextUtils.equals(mCurrentTag, "otherFragment")) {
            switchFragment(mCurrentTag, "otherFragment", 4);
            switchMemu(4);
            mCurrSelect = OTHER;
        }
    }

    /**
     * Opens the search screen with "source" set to 1.
     */
    void search() {
        Intent intent = new Intent(this, GameSearchActivity.class);
        intent.putExtra("source", 1);
        startActivity(intent);
    }

    /**
     * img picks the fragment class to create when no fragment exists yet under the tag; the switch
     * handles only 1 to 4.
     */
    public void switchFragment(String currentTag, String tag, int img) {
        Fragment currentF = fm.findFragmentByTag(currentTag);
        Fragment targetF = fm.findFragmentByTag(tag);
        // mCurrentFragment holds the instance last shown, so equality with the looked-up fragment
        // means the target is already visible.
        if (mCurrentFragment != targetF) {
            if (targetF == null)
                switch (img) {
                    case 1:
                        targetF = new ShootFragment();
                        break;
                    case 2:
                        targetF = new MotionFragment();
                        break;
                    case 3:
                        targetF = new DevelopmentalFragment();
                        break;
                    case 4:
                        targetF = new OtherFragment();
                        break;
                }
            FragmentTransaction ft = fm.beginTransaction();
            // A new fragment is added under its tag so later lookups find it. An existing one is
            // only shown, and that path commits even after state has been saved.
            if (!targetF.isAdded()) {
                ft.hide(currentF).add(R.id.fg_layout, targetF, tag).commit();
            } else {
                ft.hide(currentF).show(targetF).commitAllowingStateLoss();
            }
            mCurrentTag = tag;
            mCurrentFragment = targetF;
        }
    }

    /**
     * Clears all four underlines and selections before marking one, so exactly one tab is
     * highlighted for 1 to 4 and none for any other value.
     */
    public void switchMemu(int img) {
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.INVISIBLE);
        line4.setVisibility(View.INVISIBLE);
        shoot.setSelected(false);
        motion.setSelected(false);
        developmental.setSelected(false);
        other.setSelected(false);
        switch (img) {
            case 1:
                line1.setVisibility(View.VISIBLE);
                shoot.setSelected(true);
                break;
            case 2:
                line2.setVisibility(View.VISIBLE);
                motion.setSelected(true);
                break;
            case 3:
                line3.setVisibility(View.VISIBLE);
                developmental.setSelected(true);
                break;
            case 4:
                line4.setVisibility(View.VISIBLE);
                other.setSelected(true);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The signature covers act, id and timestamp in that order. "m" is not signed, and timestamp
     * is put in after signing so it travels beside the signature. For example, id "12" with
     * timestamp "1500" signs the list ["gamepraise", "12", "1500"].
     */
    public static HashMap<String, String> getParamsMap(Apply Apply, String timestamp) {
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "gamelistanapi");
        map.put("act", "gamepraise");
        map.put("id", Apply.getId());
        List<String> paramsList = new ArrayList();
        paramsList.add(map.get("act"));
        paramsList.add(map.get("id"));
        paramsList.add(timestamp);
        map.put("signature", StringSortSignUtil.sign(paramsList));
        map.put("timestamp", timestamp);
        return map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
