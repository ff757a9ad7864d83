/*
 * Builds the community tab strip and pager from a category list. The list is fetched from
 * api/community/cat or, when offline, read from the copy cached in SharePreferences. Online, a
 * first request with code 1 checks a timestamp status, and only a status of "1" leads to the
 * category request with code 2. That reply's titles drive initFragment and initTab, and a
 * non-empty reply replaces the cache. Offline with no cache, the error stub is inflated and its
 * refresh button asks for the categories directly.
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
import com.lorvovel.shinecon.fragment.video.CategoryBean;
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

public class CommunityFragment extends BaseFragment implements NetErrorView.NetErrorViewLisenter {
    Fragment[] fragmentList;
    String[] titles;
    SlidingTabLayout mTabLayout;
    ViewPager mViewpager;
    ViewStubCompat mStubError;
    private List<CategoryBean> listTag;
    NetErrorView errorView;

    public CommunityFragment() {
        super(R.layout.fragment_community);
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getTime(1) starts the first step, and its reply arrives in onTaskResult with request
        // code 1.
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getTime( 1);
        } else {
            if (SharePreferenceUtil.getString(getContext(), "CommunityFragment", "").isEmpty()) {
                // A ViewStub can be inflated only once. This runs once per view creation, and
                // netErrorViewRefresh relies on the errorView set here.
                errorView = (NetErrorView) mStubError.inflate();
                mStubError.setVisibility(View.VISIBLE);
                errorView.setNetErrorViewLisenter(this);
                SPUtil.saveboolean("net_error", false);
            }else {
                initIndex();
            }
        }
    }

    private void initIndex() {
        String json = SharePreferenceUtil.getString(getContext(), "CommunityFragment", "");
        // Parses the same ret, data, id and category shape as the code-2 reply; for example, two
        // data entries give a titles array of length 2 and two pages. A ret other than 0, or any
        // exception while parsing, leaves the tabs unbuilt.
        if (!json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    listTag = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        jsonObject = data.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String category = jsonObject.getString("category");
                        CategoryBean categoryBean = new CategoryBean(id, category);
                        listTag.add(categoryBean);
                    }
                    titles = new String[listTag.size()];
                    for (int k = 0; k < listTag.size(); k++) {
                        titles[k] = listTag.get(k).getCategory();
                    }
                    initTab();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * titles must be filled first. Each call replaces the pager adapter with freshly created
     * fragments.
     */
    public void initTab() {
        initFragment();
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getChildFragmentManager(), fragmentList);
        mViewpager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewpager);
    }

    public void initFragment() {
        // One page per title: position 0 is SquareFragment, position 1 is CircleFragmentCopy and
        // any further one an AttentionFragment. Each page gets its tab title as the "title"
        // argument.
        fragmentList = new Fragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            switch (i) {
                case 0:
                    fragmentList[i] = new SquareFragment();
                    break;
                case 1:
                    fragmentList[i] = new CircleFragmentCopy();
                    break;
                default:
                    fragmentList[i] = new AttentionFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", titles[i]);
            fragmentList[i].setArguments(bundle);
        }

    }

    @Override
    public void onTaskResult(ResultData rd) {
        super.onTaskResult(rd);
        // Any task result hides the error view, whatever its request code or status.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (1 == rd.getRequestCode()) {
            BaseModel<TimesTamp> timesTamp = JsonUtil.fromJson(rd.getResult(), TimesTamp.class);
            if (TextUtils.equals(timesTamp.getStatus(), "1")) {
                postProcess(2, "api/community/cat", null, true);
            }
        } else if (2 == rd.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(rd.getResult());
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    listTag = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        String id = item.getString("id");
                        String category = item.getString("category");
                        CategoryBean categoryBean = new CategoryBean(id, category);
                        listTag.add(categoryBean);
                    }
                    titles = new String[listTag.size()];
                    for (int k = 0; k < listTag.size(); k++) {
                        titles[k] = listTag.get(k).getCategory();
                    }
                    initTab();
                    // An empty category list still rebuilds the pager, with no pages, but keeps
                    // the old cache, so offline starts keep showing the last non-empty list.
                    if (listTag.size() > 0) {
                        SharePreferenceUtil.putString(getContext(), "CommunityFragment", jsonObject.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void netErrorViewRefresh() {
        // Skips the timestamp step and asks for the categories at once. errorView is non-null here
        // because this listener is registered only after the stub has been inflated.
        errorView.setVisibility(View.GONE);
        postProcess(2, "api/community/cat", null, false);
    }

}
