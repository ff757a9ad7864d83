/*
 * Hosts four game-category tabs as child fragments in R.id.fg_layout and switches among them with
 * hide/show, so a tab keeps its state once it has been created. initView either adopts a child
 * that the child FragmentManager restored or adds the first tab. After that, the changeImage
 * methods route taps through switchFragment, which swaps the visible child, and through
 * switchMemu, which moves the tab highlight. mCurrentTag and mCurrentFragment record the shown
 * child, and mCurrSelect records its category code. The fragment also reports the screen to Umeng
 * analytics and builds signed parameters for a like request.
 */
package com.lorvovel.shinecon.fragment.game;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.ui.game.GameSearchActivity;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameFragment extends BaseFragment {


    /**
     * There is one underline view per tab, and switchMemu shows only the one for the selected tab.
     */
    View line1, line2, line3, line4;
    View search;
    TextView shoot, motion, developmental,other;

    /**
     * These are the category codes stored in mCurrSelect; code n matches tab n and the n-th tag
     * used in initView.
     */
    public static final String SHOOT = "1";
    public static final String MOTION = "2";
    public static final String DEVELOPMENTAL = "3";
    public static final String OTHER = "4";


    /**
     * Created up front because initView adds it as the first tab; switchFragment creates the other
     * tabs when their tag is not yet in the manager.
     */
    ShootFragment shootFragment = new ShootFragment();
    MotionFragment motionFragment;
    DevelopmentalFragment developmentalFragment;
    OtherFragment otherFragment;
    public String mCurrSelect = SHOOT;
    FragmentTransaction ft;
    FragmentManager fm;

    /**
     * These hold the shown child and its tag; switchFragment compares against and updates both, so
     * they must be set before the first tab change.
     */
    Fragment mCurrentFragment;
    String mCurrentTag;

    public GameFragment() {
        super(R.layout.activity_game);
    }

    @Override
    protected void initView(View localContentView) {
        // Turns off automatic activity duration tracking, so this screen's sessions are reported
        // only through the onResume and onPause calls below.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.onEvent(getContext(), "game");
        fm = getChildFragmentManager();
        // After recreation the child manager already holds the tab fragments; reuse the shown one.
        String[] tags = {"shootFragment", "motionFragment", "developmentalFragment", "otherFragment"};
        // Tag index i maps to tab i+1: if "developmentalFragment" (i = 2) is the visible child,
        // tab 3 is highlighted and mCurrSelect becomes "3". Returning early avoids adding a second
        // ShootFragment on top of the restored children.
        for (int i = 0; i < tags.length; i++) {
            Fragment restored = fm.findFragmentByTag(tags[i]);
            if (restored != null && !restored.isHidden()) {
                switchMemu(i + 1);
                mCurrSelect = String.valueOf(i + 1);
                mCurrentTag = tags[i];
                mCurrentFragment = restored;
                return;
            }
        }
        // On a fresh start no tagged child is visible, so the first tab is added under the tag
        // that the restore loop and switchFragment look up.
        ft = fm.beginTransaction();
        ft.add(R.id.fg_layout, shootFragment, "shootFragment").commit();
        switchMemu(1);
        mCurrentTag = "shootFragment";
        mCurrentFragment = shootFragment;

    }

    /**
     * Does nothing when this tab is already shown, so repeated taps do not run another
     * transaction.
     */
    void changeImage1() {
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
     * Assumes the host activity is MainActivity; any other host fails the cast.
     */
    void back() {
        ((MainActivity) getActivity()).goRecommentFragment();
    }

    void search() {

        Intent intent=new Intent(getContext(), GameSearchActivity.class);
        intent.putExtra("source",1);
        startActivity(intent);
    }

    /**
     * The parameter mCurrentTag shadows the field of the same name, and the field is updated only
     * at the end through this. Both tags are looked up in the child manager; if the next tag is
     * absent, i picks which tab class to create, from 1 to 4 in the same order as the category
     * codes.
     */
    public void switchFragment(String mCurrentTag, String nextTag, int i) {
        Fragment currentFragment = fm.findFragmentByTag(mCurrentTag);
        Fragment newFragment = fm.findFragmentByTag(nextTag);
        if (mCurrentFragment != newFragment) {
            if (newFragment == null) {
                switch (i) {
                    case 1:
                        newFragment = new ShootFragment();
                        break;
                    case 2:
                        newFragment = new MotionFragment();
                        break;
                    case 3:
                        newFragment = new DevelopmentalFragment();
                        break;
                    case 4:
                        newFragment=new OtherFragment();
                        break;
                }
            }
            FragmentTransaction transaction = fm.beginTransaction();

            // A new instance is added under nextTag so later lookups by tag find it; an instance
            // that is already added is only shown, which keeps its views and loaded data.
            if (!newFragment.isAdded()) { // 先判断是否被add过
                transaction.hide(currentFragment).add(R.id.fg_layout, newFragment, nextTag).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(currentFragment).show(newFragment).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
            this.mCurrentTag = nextTag;
            mCurrentFragment = newFragment;

        }

    }
    /**
     * Clears every underline and selection first so that only the chosen tab stays marked; an i
     * outside 1 to 4 leaves no tab marked.
     */
    public void switchMemu(int i) {
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.INVISIBLE);
        line4.setVisibility(View.INVISIBLE);
        shoot.setSelected(false);
        motion.setSelected(false);
        developmental.setSelected(false);
        other.setSelected(false);
        switch (i) {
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
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the like request for one item: m and act select the endpoint, and the signature is
     * computed over act, id and the server timestamp in that order. The timestamp is also sent as
     * its own parameter next to the signature.
     */
    public static HashMap<String,String> getParamsMap(Apply data, String timestamp){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("m", "gamelistanapi");
        map.put("act", "gamepraise");
        map.put("id", data.getId());
        List<String> list = new ArrayList<>();
        list.add(map.get("act"));
        list.add(map.get("id"));
        list.add(timestamp);
        String sign = StringSortSignUtil.sign(list);
        map.put("signature", sign);
        map.put("timestamp",timestamp);
        return map;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so that Umeng counts the time this screen is in the foreground.
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }
}
