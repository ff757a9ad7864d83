/*
 * Hosts the cinema screen: a tab bar over a ViewPager, a search bar, a user icon and a drop-down
 * menu. The first page is the selection page and each further page is one video category. When the
 * view is created it starts network requests or, if offline, rebuilds the tabs from category JSON
 * cached in shared preferences, showing an error view when no cache exists. Replies reach
 * onTaskResult by request code: code 1 starts requests 3 (search hint) and 4 (categories), and a
 * code 4 reply rebuilds the tabs and refreshes the cache.
 */
package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.ui.user.UserCenterActivity;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.widget.NetErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CinemaFragment extends BaseFragment implements NetErrorView.NetErrorViewLisenter {
    TabLayout mTabBar;
    ViewPager mViewpager;
    ImageView mBtnDrop;
    ViewStubCompat mStubError;
    LinearLayout mLlSearch;
    TextView mTxSearch;
    ImageView mUserIcon;
    NetErrorView errorView;

    /**
     * Index 0 holds the selection title and index i+1 holds category i of listTag, so after
     * parsing titles.length is listTag.size() + 1.
     */
    private String[] titles;
    /**
     * One page per title, built by initFragment in the same order as titles.
     */
    private Fragment[] fragments;
    private List<CategoryBean> listTag;
    /**
     * The host activity captured in onAttach. It serves as the context for the preference cache.
     */
    private FragmentActivity mActivity;

    public CinemaFragment() {
        super(R.layout.fragment_cinema);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a FragmentActivity.
        this.mActivity = (FragmentActivity) context;
    }

    @Override
    protected void initView(View view) {
        // Delegates to the private overload, which only sets the tab mode and click listeners.
        // Pages are built later, once the categories are known.
        initView();
    }

    private void initView() {
        mTabBar.setTabMode(TabLayout.MODE_FIXED);
        mLlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchIntent = new Intent(ShineconApplication.getApp(), SearchActivity.class);
                startActivity(searchIntent);
            }
        });
        mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent userCenterIntent = new Intent(ShineconApplication.getApp(), UserCenterActivity.class);
                startActivity(userCenterIntent);
            }
        });
        mBtnDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                initPopuWindow();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Online, it handles any stored error log and calls getTime(1); the request-code-1 branch
        // of onTaskResult then starts the search hint and category loads. Offline, it falls back
        // to the cached category JSON.
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getdata();
            getTime(1);
        } else {
            if (SharePreferenceUtil.getString(mActivity, "Category", "").isEmpty()) {
                //无缓存显示错误页
                errorView = (NetErrorView) mStubError.inflate();
                mStubError.setVisibility(View.VISIBLE);
                errorView.setNetErrorViewLisenter(this);
                SPUtil.saveboolean("net_error", true);
            } else {
                //有缓存加载缓存的分类数据
                initIndex();
            }
        }
    }

    /**
     * Parses the cached reply the same way the request-code-4 branch does. Example: cached data
     * with 3 entries gives titles of length 4, with titles[0] the choice string and titles[1..3]
     * the category names, and init then builds 4 pages. If ret is not 0 or parsing throws, the
     * pager is left without an adapter.
     */
    private void initIndex() {
        String strUrl = SharePreferenceUtil.getString(mActivity, "Category", "");
        if (!strUrl.isEmpty()) {
            try {
                JSONObject Object = new JSONObject(strUrl);
                int ret = Object.optInt("ret");
                if (ret == 0) {
                    JSONArray jsonArray = Object.getJSONArray("data");
                    listTag = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.getString("id");
                        String category = object.getString("category");
                        CategoryBean categoryBean = new CategoryBean(id, category);
                        listTag.add(categoryBean);
                    }
                    titles = new String[listTag.size() + 1];
                    titles[0] = getString(R.string.choice);
                    for (int i = 0; i < listTag.size(); i++) {
                        titles[i + 1] = listTag.get(i).getCategory();
                    }
                    init();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The order matters. The fragments must exist before the adapter is built, and the adapter
     * must be on the pager before setupWithViewPager so the tab bar builds its tabs from it.
     */
    private void init() {
        initFragment();
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getChildFragmentManager(), fragments);
        mViewpager.setAdapter(adapter);
        mTabBar.setupWithViewPager(mViewpager);
    }

    /**
     * Page 0 is a ChoiceFragmentCopy, and each page i > 0 is a CategoryFragment that gets
     * listTag.get(i - 1) under video_tags, which requires CategoryBean to be Parcelable. Every
     * page receives its title and the tab bar's height as measured at the moment this runs.
     */
    private void initFragment() {
        fragments = new Fragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            if (i == 0) {
                fragments[i] = new ChoiceFragmentCopy();
            } else {
                fragments[i] = new CategoryFragment();
            }
            //把数据传到fragment中去
            Bundle args = new Bundle();
            args.putString("title", titles[i]);
            args.putInt("height", mTabBar.getHeight());
            if (i != 0) {
                args.putParcelable("video_tags", listTag.get(i - 1));
            }
            fragments[i].setArguments(args);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics agent records each visible span of
        // this page.
        MobclickAgent.onPageStart("CinemaFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CinemaFragment");
    }

    /**
     * Requests the category list with op=list under request code 4. The code-4 branch of
     * onTaskResult parses the reply.
     */
    private void getCategoryProcess() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "list");
        postProcess(4, "api/play/videocategory", params, true);
    }

    private void loadSearchTextProcess() {
        // Requests the search hint with no parameters under request code 3.
        postProcess(3, "api/play/searchtips", null, true);
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        // Any successful reply hides the error view, if it was ever inflated.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (1 == resultData.getRequestCode()) {
            //更新时间戳成功 开始读取数据
            BaseModel<TimesTamp> timesTamp = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
            String status = timesTamp.getStatus();
            // Only a status of "1" goes on to the search hint and category requests. Any other
            // status ends the chain here.
            if (TextUtils.equals(status, "1")) {
                loadSearchTextProcess();
                getCategoryProcess();

            }
        } else if (3 == resultData.getRequestCode()) {//搜索文本
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(resultData.getResult());
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    JSONObject object = jsonObject.getJSONObject("data");
                    // optString gives an empty string when keyword is missing, which clears the
                    // hint text.
                    String keyword = object.optString("keyword");
                    mTxSearch.setText(keyword);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (4 == resultData.getRequestCode()) {
            try {
                JSONObject Object = new JSONObject(resultData.getResult());
                int ret = Object.optInt("ret");
                // Same parsing as initIndex. Rebuilding listTag, titles and the pages replaces any
                // tabs that were set up before.
                if (ret == 0) {
                    JSONArray jsonArray = Object.getJSONArray("data");
                    listTag = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.getString("id");
                        String category = object.getString("category");
                        CategoryBean categoryBean = new CategoryBean(id, category);
                        listTag.add(categoryBean);
                    }
                    titles = new String[listTag.size() + 1];
                    titles[0] = getString(R.string.choice);
                    for (int i = 0; i < listTag.size(); i++) {
                        titles[i + 1] = listTag.get(i).getCategory();
                    }
                    init();
                    // The reply is cached only when it holds at least one category, so a later
                    // offline start never restores an empty tab set.
                    if (listTag.size() > 0) {
                        //成功时才保存数据
                        SharePreferenceUtil.putString(mActivity, "Category", Object.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        // Shows the error view again only if it was inflated on the offline, no-cache path.
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTaskFail(ResultError resultError) {
        super.onTaskFail(resultError);
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void netErrorViewRefresh() {
        // errorView is non-null here because this listener is registered only right after
        // inflation. The retry calls the search hint and category requests directly, skipping the
        // timestamp step.
        errorView.setVisibility(View.GONE);
        loadSearchTextProcess();
        getCategoryProcess();
    }

    public void getdata() {
        // When a stored error log exists, this puts it into a parameter map and resets the stored
        // log to an empty string.
        String error_log = SPUtil.getString("error_log");
        if (!TextUtils.isEmpty(error_log)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("m", "apperrorlog");
            params.put("log", error_log);
            params.put("act", "errlog");
            SPUtil.saveString("error_log", "");
        }
    }

    /**
     * 弹出菜单窗口
     */
    public void initPopuWindow() {
        // Inflates the menu and shows it 100 dp wide and wrap-content tall, anchored below the
        // drop button with a 5 dp vertical offset. Both dp values are converted to pixels for the
        // current density.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_main_filter, null);
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getContext()).setView(contentView).size(DensityUtil.dip2px(ShineconApplication.getApp(), 100), ViewGroup.LayoutParams.WRAP_CONTENT).create()
                .showAsDropDown(mBtnDrop, 0, DensityUtil.dip2px(ShineconApplication.getApp(), 5));
        // The same window is handed to the list's adapter along with the content view.
        handleLogic(contentView, popWindow);
    }

    /**
     * 处理弹出列表点击事件
     */
    public void handleLogic(View contentView, final CustomPopWindow popWindow) {
        // Builds three menu entries, each pairing an image resource URI with a localized label:
        // collection, history and local video, in that order.
        List<PopupLabeInfo> tabPopupText = new ArrayList<>();
        List<PopupLabeInfo> tabPopupLabeInfos = new ArrayList<>();
        tabPopupLabeInfos.add(new PopupLabeInfo("res://com.panduola.vrplayerbox/2131165304", getString(R.string.my_collection)));
        tabPopupLabeInfos.add(new PopupLabeInfo("res://com.panduola.vrplayerbox/2131165346", getString(R.string.history_record)));
        tabPopupLabeInfos.add(new PopupLabeInfo("res://com.panduola.vrplayerbox/2131165376", getString(R.string.Local_video)));
        tabPopupText.addAll(tabPopupLabeInfos);
        CustomPopWindowAdapter adapter = new CustomPopWindowAdapter(tabPopupText, getActivity(), popWindow);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list must exist in popup_main_filter with a RelativeLayout parent, or the cast of
        // its layout params fails.
        RecyclerView list_dialog = (RecyclerView) contentView.findViewById(R.id.pipf_list); //列表
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) list_dialog.getLayoutParams(); //获取RelativeLayout的布局属性
        list_dialog.setLayoutParams(params);                //设置RecyclerView的布局属性
        // A vertical linear layout, so entries appear top to bottom in list order.
        list_dialog.setLayoutManager(linearLayoutManager);
        list_dialog.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
