/*
 * Shows a two-item menu that swaps a NewestFragment and a PopularFragment inside the fg_layout
 * container by hiding and showing them through the child fragment manager, and separately turns
 * the category reply from the server or from the local cache into listTag and titles. initView
 * adds the NewestFragment under the tag "mNewestFragment" and selects the first menu item. The two
 * click handlers call switchFragment and then switchMemu, while mCurrentTag and mCurrentFragment
 * track which child is on screen. initData chooses between a network request, the cached
 * "CircleCat" JSON and an inflated NetErrorView, and onTaskResult chains request 1 into request 2.
 * initTab has an empty body here, so parsed categories are stored but no pages are built from
 * them.
 */
package com.lorvovel.shinecon.fragment.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.widget.NetErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

public class CircleCopyFragment extends BaseFragment implements NetErrorView.NetErrorViewLisenter {
    @BindView(R.id.stub_error)
    ViewStubCompat mStubError;
    NetErrorView netErrorView;

    @BindView(R.id.layout_first)
    LinearLayout mLayoutFirst;
    @BindView(R.id.layout_second)
    LinearLayout mLayoutSecond;


    @BindView(R.id.first_img)
    ImageView mFirstImg;
    @BindView(R.id.first_tv)
    TextView mFirstTv;
    @BindView(R.id.second_img)
    ImageView mSecondImg;
    @BindView(R.id.second_tv)
    TextView mSecondTv;

    /**
     * Kept parallel to listTag: titles[i] is the category name of listTag.get(i), and initFragment
     * reads both by the same index.
     */
    String[] titles;
    private List<CircleCat> listTag; //当前标签栏tag列表
    /**
     * fm is the child fragment manager; every tag lookup and transaction in switchFragment goes
     * through it.
     */
    FragmentManager fm;
    FragmentTransaction ft;
    /**
     * mCurrentTag and mCurrentFragment must name the fragment now showing, because switchFragment
     * hides whatever mCurrentTag finds and compares the target against mCurrentFragment.
     */
    String mCurrentTag;
    Fragment mCurrentFragment;

    /**
     * These are the two values mCurrSelect takes: SHOOT goes with the first menu item and MOTION
     * with the second.
     */
    public static final String MOTION = "2";
    public static final String SHOOT = "1";

    Fragment[] fragmentList;

    @BindView(R.id.fg_layout)
    RelativeLayout mFgLayout;

    /**
     * Created with the field so initView can add it at once; the tag it is added under is the one
     * changeImage1 and switchFragment look for.
     */
    NewestFragment mNewestFragment = new NewestFragment();
    PopularFragment mPopularFragment;

    /**
     * Starts at SHOOT because initView shows the first item.
     */
    public String mCurrSelect = SHOOT;

    public CircleCopyFragment() {
        super(R.layout.fragment_circle);
    }

    @Override
    protected void initView(View view) {
        fm = getChildFragmentManager();
        ft = fm.beginTransaction();
        // The tag "mNewestFragment" must match the literal used in changeImage1, or the guard
        // there and findFragmentByTag in switchFragment would not recognise this instance.
        ft.add(R.id.fg_layout, mNewestFragment, "mNewestFragment").commit();
        switchMemu(1);
        mCurrentTag = "mNewestFragment";
        mCurrentFragment = mNewestFragment;

    }

    /**
     * Sets the selected state of the two text views so exactly one is highlighted; any num other
     * than 1 or 2 leaves both unchanged.
     */
    public void switchMemu(int num) {
        switch (num) {
            case 1:
                mFirstTv.setSelected(true);
                mSecondTv.setSelected(false);
                break;
            case 2:
                mSecondTv.setSelected(true);
                mFirstTv.setSelected(false);
                break;
        }
    }

    @Override
    public void netErrorViewRefresh() {
    }

    /**
     * Online it starts request 1 through getTime, whose reply reaches onTaskResult; offline with a
     * non-empty cached "CircleCat" string it rebuilds from the cache; offline with nothing cached
     * it inflates the error stub and saves the "net_error" flag as true.
     */
    public void initData() {
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getTime(1);
        } else {
            if (!SharePreferenceUtil.getString(getContext(), "CircleCat", "").isEmpty()) {
                initIndex();
            } else {
                netErrorView = (NetErrorView) mStubError.inflate();
                mStubError.setVisibility(View.VISIBLE);
                netErrorView.setNetErrorViewLisenter(this);
                SPUtil.saveboolean("net_error", true);
            }
        }
    }

    /**
     * The tag guard makes a click on the item already showing do nothing; num 1 tells
     * switchFragment to build a NewestFragment if none is found under the tag.
     */
    @OnClick(R.id.first_layout)
    void changeImage1() {
        if (!TextUtils.equals(mCurrentTag, "mNewestFragment")) {
            switchFragment(mCurrentTag, "mNewestFragment", 1);
            switchMemu(1);
            mCurrSelect = SHOOT;
        }
    }

    @OnClick(R.id.second_layout)
    void changeImage2() {
        // Same guard for the second item; num 2 makes switchFragment build a PopularFragment when
        // "mPopularFragment" is not yet in the manager.
        if (!TextUtils.equals(mCurrentTag, "mPopularFragment")) {
            switchFragment(mCurrentTag, "mPopularFragment", 2);
            switchMemu(2);
            mCurrSelect = MOTION;
        }
    }

    /**
     * Looks up both fragments by tag, creates the target by num when the tag is absent, then hides
     * the old one and either adds the new one under newTag or shows it if already added. Example:
     * the first tap on the second item finds no "mPopularFragment", so it adds a new
     * PopularFragment; tapping the first item afterwards finds "mNewestFragment" already added and
     * takes the show branch.
     */
    public void switchFragment(String oldTag, String newTag, int num) {

        Fragment fromFragment = fm.findFragmentByTag(oldTag);
        Fragment targetFragment = fm.findFragmentByTag(newTag);
        // A reference comparison: when the target is already the current fragment no transaction
        // is made.
        if (mCurrentFragment != targetFragment) {
            if (targetFragment == null) {
                switch (num) {
                    case 1:
                        targetFragment = new NewestFragment();
                        break;
                    case 2:
                        targetFragment = new PopularFragment();
                        break;
                }

            }

            FragmentTransaction transaction = fm.beginTransaction();
            if (!targetFragment.isAdded()) {
                transaction.hide(fromFragment).add(R.id.fg_layout, targetFragment, newTag).commit();
            } else {
                transaction.hide(fromFragment).show(targetFragment).commitAllowingStateLoss();
            }
            // Updated after the transaction so the next call's oldTag names the fragment that is
            // now visible.
            this.mCurrentTag = newTag;
            mCurrentFragment = targetFragment;
        }
    }

    public void initTab() {
    }

    /**
     * Builds one child per title, NewestFragment at index 0 and PopularFragment at index 1, and
     * gives each a Bundle with the id, title and CircleCat taken from the same index of listTag.
     */
    public void initFragment() {
        fragmentList = new Fragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            switch (i) {
                case 0:
                    fragmentList[i] = new NewestFragment();
                    break;
                case 1:
                    fragmentList[i] = new PopularFragment();
                    break;
            }

            Bundle bundle = new Bundle();
            bundle.putString("id", listTag.get(i).getId());
            bundle.putString("title", titles[i]);
            bundle.putParcelable("CircleCat", listTag.get(i));
            fragmentList[i].setArguments(bundle);
        }
    }

    // request 1 checks the timestamp, request 2 loads the circle categories
    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        // Any result hides the error view if it was ever inflated.
        if (netErrorView != null)
            netErrorView.setVisibility(View.GONE);
        if (1 == resultData.getRequestCode()) {
            BaseModel<TimesTamp> timesTamp = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
            // Only a timestamp status of "1" sends request 2 for the category list; any other
            // status stops here.
            if (TextUtils.equals(timesTamp.getStatus(), "1")) {
                postProcess(2, "api/community/discusscat", null, true);
            }
        } else if (2 == resultData.getRequestCode()) {
            try {
                JSONObject object = new JSONObject(resultData.getResult());
                // A ret of 0 means success. Missing fields in an element fall back to optInt's 0
                // and optString's "" rather than failing.
                if (object.optInt("ret") == 0) {
                    JSONArray data = object.getJSONArray("data");
                    listTag = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {

                        JSONObject opt = data.getJSONObject(i);
                        int id = opt.optInt("id");
                        String category = opt.optString("category");
                        String icon = opt.optString("icon");
                        String discussType = opt.optString("discuss_type");
                        String selectedIcon = opt.optString("selected_icon");
                        CircleCat circleCat = new CircleCat(id, category, icon, discussType, selectedIcon);
                        listTag.add(circleCat);

                    }
                    titles = new String[listTag.size()];
                    for (int i = 0; i < listTag.size(); i++) {
                        titles[i] = listTag.get(i).getCategroy();
                    }
                    initTab();
                }
                // Here the reply is stored whenever it parsed as JSON, whatever its ret; initIndex
                // checks ret again, so a stored failure yields no categories when read offline.
                SharePreferenceUtil.putString(getContext(), "CircleCat", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs the same parsing on the cached "CircleCat" string; an empty string does nothing.
     */
    public void initIndex() {
        String mDatas = SharePreferenceUtil.getString(getContext(), "CircleCat", "");
        if (!mDatas.isEmpty())
            try {
                JSONObject object = new JSONObject(mDatas);
                if (object.optInt("ret") == 0) {
                    JSONArray data = object.getJSONArray("data");
                    listTag = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject opt = data.getJSONObject(i);
                        int id = opt.optInt("id");
                        String category = opt.optString("category");
                        String icon = opt.optString("icon");
                        String discussType = opt.optString("discuss_type");
                        String selectedIcon = opt.optString("selected_icon");
                        CircleCat circleCat = new CircleCat(id, category, icon, discussType, selectedIcon);
                        listTag.add(circleCat);
                    }
                    titles = new String[listTag.size()];
                    for (int i = 0; i < listTag.size(); i++) {
                        titles[i] = listTag.get(i).getCategroy();
                    }
                    initTab();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
