/*
 * Builds a tabbed pager of circle categories. initView calls initData, which asks the server when
 * connected, falls back to the cached "CircleCat" JSON when offline, or inflates an error view
 * when neither is available. A category reply with ret 0 fills listTag and titles and calls
 * initTab, which makes one child fragment per category through initFragment, wraps them in
 * PagerFragmentAdapter and links the pager to the SlidingTabLayout. onTaskResult chains request 1
 * into request 2 and caches a successful category reply for later offline starts.
 */
package com.lorvovel.shinecon.fragment.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.fragment.video.PagerFragmentAdapter;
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

public class CircleFragment extends BaseFragment implements NetErrorView.NetErrorViewLisenter {


    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.tablayout)
    SlidingTabLayout mTabLayout;

    /**
     * fragmentList, titles and listTag share indexes: entry i of each describes the same category.
     */
    Fragment[] fragmentList;

    String[] titles;

    @BindView(R.id.stub_error)
    ViewStubCompat mStubError;
    NetErrorView netErrorView;

    private List<CircleCat> listTag; //当前标签栏tag列表

    public CircleFragment() {
        super(R.layout.fragment_circle);
    }

    @Override
    protected void initView(View view) {
      initData();
    }

    /**
     * Online it starts request 1; offline it uses the cache when the stored string is non-empty,
     * otherwise it shows the error stub and saves the "net_error" flag as true.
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


    @Override
    public void netErrorViewRefresh() {
    }

    /**
     * initFragment must run first because the adapter is built from fragmentList; setViewPager
     * comes last because SlidingTabLayout rejects a pager that has no adapter yet.
     */
    public void initTab() {
        initFragment();
        PagerFragmentAdapter pagerAdapter = new PagerFragmentAdapter(getChildFragmentManager(), fragmentList);
        mViewpager.setAdapter(pagerAdapter);//适配器
        mTabLayout.setViewPager(mViewpager);
    }

    /**
     * Index 0 gets a NewestFragment, index 1 a PopularFragment and every later index another
     * NewestFragment, so three categories give Newest, Popular, Newest. Each child receives the
     * id, title and CircleCat of its own index.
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

    // request 1 checks the timestamp, request 2 loads the circle categories
    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        // Any result hides the error view if it was inflated earlier.
        if (netErrorView != null)
            netErrorView.setVisibility(View.GONE);
        if (1 == resultData.getRequestCode()) {
            BaseModel<TimesTamp> timesTamp = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
            // Only a timestamp status of "1" leads to request 2; any other status ends the chain.
            if (TextUtils.equals(timesTamp.getStatus(), "1")) {

                postProcess(2, "api/community/discusscat", null, true);

            }
        } else if (2 == resultData.getRequestCode()) {
            try {
                JSONObject object = new JSONObject(resultData.getResult());
                // Missing fields in an element become 0 or "" through optInt and optString.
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
                    // initTab runs before the cache write, so the pages appear even if storing the
                    // reply fails later.
                    initTab();

                    // Cached only when ret is 0. initIndex checks ret again before using it.
                    SharePreferenceUtil.putString(getContext(), "CircleCat", object.toString());
                }

            } catch (JSONException e) {
                // Printed and ignored when the reply is not JSON or has no "data" array of
                // objects; the pager is left as it was.
                e.printStackTrace();
            }
        }

    }

    /**
     * Rebuilds the same state from the cached string; an empty cache or a stored ret other than 0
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
}
