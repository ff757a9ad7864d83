/*
 * Loads circle categories from the server, or from the cached "CircleCat" JSON when offline, and
 * shows them as pages of a ViewPager paired with a CommonTabLayout. A category reply with ret 0
 * fills listTag and titles, then initTab builds one child fragment per category, one TabEntity per
 * title with icons picked by index, the MyPagerAdapter over fragmentList, and the listeners that
 * keep tabs and pager in step. Retrying from the error view skips the timestamp step and asks for
 * the categories directly.
 */
package com.lorvovel.shinecon.fragment.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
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

public class CircleFragmentCopy extends BaseFragment implements NetErrorView.NetErrorViewLisenter {


    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.tablayout)
    CommonTabLayout mTabLayout;

    /**
     * fragmentList, titles and listTag share indexes, and MyPagerAdapter reads fragmentList and
     * titles by page position.
     */
    Fragment[] fragmentList;

    String[] titles;

    @BindView(R.id.stub_error)
    ViewStubCompat mStubError;
    NetErrorView netErrorView;

    private List<CircleCat> listTag; //当前标签栏tag列表

    /**
     * These arrays are read by tab index in initTab; a tab past their end starts over from the
     * first icon.
     */
    private int[] mIconUnselectIds = {
            R.drawable.hot_circle, R.drawable.news_circle};
    private int[] mIconSelectIds = {
            R.drawable.hot_circle_select, R.drawable.news_circle_select};

    /**
     * Filled in initTab and handed to the tab layout in initTabLayout.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    public CircleFragmentCopy() {
        super(R.layout.fragment_circle_copy);
    }

    @Override
    protected void initView(View view) {
        initData();

    }

    /**
     * The entity list is cleared first so a second category reply replaces the tabs instead of
     * appending to them. Icons wrap by modulo: with two icons, tab 2 gets index 2 % 2 = 0, the
     * first pair.
     */
    public void initTab() {
        initFragment();
        mTabEntities.clear();
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i], mIconSelectIds[i % mIconSelectIds.length], mIconUnselectIds[i % mIconUnselectIds.length]));
        }
        mViewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // Must follow setAdapter, since initTabLayout moves the pager to item 0.
        initTabLayout();
    }

    /**
     * Index 0 gets a NewestFragment, index 1 a PopularFragment and each later index a
     * NewestFragment, each with the id, title and CircleCat of its own index.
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
                default:
                    fragmentList[i] = new NewestFragment();
                    break;
            }

            Bundle bundle = new Bundle();
            bundle.putString("id", listTag.get(i).getId());
            bundle.putString("title", titles[i]);
            bundle.putParcelable("CircleCat", listTag.get(i));
            fragmentList[i].setArguments(bundle);
        }
    }

    /**
     * Online it starts request 1; offline it uses a non-empty cache, otherwise it inflates the
     * error stub, registers this fragment as its listener and saves "net_error" as true.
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
     * Called from the error view: it hides the view and sends request 2 straight away, without the
     * timestamp check.
     */
    @Override
    public void netErrorViewRefresh() {
        netErrorView.setVisibility(View.GONE);
        postProcess(2, "api/community/discusscat", null, false);
    }

    // request 1 checks the timestamp, request 2 loads the circle categories
    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        if (netErrorView != null)
            netErrorView.setVisibility(View.GONE);
        if (1 == resultData.getRequestCode()) {
            BaseModel<TimesTamp> timesTamp = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
            // Only a timestamp status of "1" leads on to the category request.
            if (TextUtils.equals(timesTamp.getStatus(), "1")) {

                postProcess(2, "api/community/discusscat", null, true);

            }
        } else if (2 == resultData.getRequestCode()) {
            try {
                JSONObject object = new JSONObject(resultData.getResult());
                // A ret of 0 is success; fields missing from an element fall back to 0 or "".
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

                    // Cached only when ret is 0. initIndex checks ret again before using it.
                    SharePreferenceUtil.putString(getContext(), "CircleCat", object.toString());
                }

            } catch (JSONException e) {
                // Printed and ignored when the reply is not JSON or lacks a "data" array of
                // objects.
                e.printStackTrace();
            }
        }

    }

    /**
     * Rebuilds tabs and pages from the cached string; an empty cache or a stored ret other than 0
     * builds nothing.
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


    /**
     * FragmentPagerAdapter calls getItem only the first time a position is needed and reuses the
     * fragment it added after that, so replacing fragmentList later does not replace pages already
     * created.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList[position];
        }
    }

    private void initTabLayout() {
        // setTabData rejects an empty list, so a reply with zero categories leaves the tabs unset.
        if (mTabEntities.isEmpty())
            return;
        mTabLayout.setTabData(mTabEntities);
        // A tapped tab moves the pager to the same position.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Removes listeners from earlier calls so repeated initTab runs do not stack them; it also
        // removes any other page listener on this pager.
        mViewpager.clearOnPageChangeListeners();
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the selected tab, so tab and page stay in step in both
                // directions.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on the first page whenever the tabs are rebuilt.
        mViewpager.setCurrentItem(0);
    }

}
