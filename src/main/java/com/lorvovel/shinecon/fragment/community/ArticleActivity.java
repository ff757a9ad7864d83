/*
 * Shows article categories as tabs in a pager: a fixed first "Newest" tab, then one tab per
 * category taken from the server or from the JSON cached under "articleTag". Online, initView
 * starts request 1, and its result in onTaskResult starts request 2 to api/community/articletopic.
 * Request 2's JSON is parsed into listTag and titles, and initTab then builds the fragments and
 * pages. Offline, initIndex parses the cached JSON instead, or the error stub is inflated when
 * there is no cache. listTag and titles must be filled before initTab runs, and initTab reads the
 * "articleId" extra to pick the starting tab.
 */
package com.lorvovel.shinecon.fragment.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.fragment.video.CategoryBean;
import com.lorvovel.shinecon.fragment.video.PagerFragmentAdapter;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SharePreferenceUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.lorvovel.shinecon.widget.NetErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleActivity extends BaseActivity implements NetErrorView.NetErrorViewLisenter {

    @BindView(R.id.art_tablayout)
    SlidingTabLayout mArtTablayout;
    @BindView(R.id.art_viewpager)
    ViewPager mArtViewpager;
    @BindView(R.id.stub_error)
    ViewStubCompat mStubError;

    /**
     * Index 0 is the Newest tab and index i+1 holds the category of listTag element i, so the
     * length is always listTag.size() + 1.
     */
    private String[] titles;
    /**
     * One page per title, built by initFragment with the same indexing as titles.
     */
    private Fragment[] fragments;
    private List<CategoryBean> listTag;

    /**
     * Stays null unless initView inflated the stub while offline with no cache; every show and
     * hide call checks for null, so on other paths no error view is shown.
     */
    NetErrorView netErrorView;


    public ArticleActivity() {
        super(R.layout.activity_article);
    }

    @Override
    public void initView() {
        // Three cases: online fetches fresh data, offline with no cache shows the error view, and
        // offline with a cache builds the tabs from it.
        if (NetWorkUtil.isNetworkConnected(this)) {
            getTime(1);
        } else if(SharePreferenceUtil.getString(this,"articleTag","").isEmpty()){
            netErrorView = (NetErrorView) mStubError.inflate();
            mStubError.setVisibility(View.VISIBLE);
            netErrorView.setNetErrorViewLisenter(this);
            SPUtil.saveboolean("net_error",true);
        }else {
            initIndex();

        }


    }

    /**
     * Rebuilds listTag and titles from the cached server response in the same way as request 2's
     * result; a response whose ret is not 0, or a parse error, leaves the tabs unbuilt.
     */
    public  void initIndex() {
        String articleTag = SharePreferenceUtil.getString(this,"articleTag","");
    if (!articleTag.isEmpty()){
            try { JSONObject object = new JSONObject(articleTag);
                if (object.optInt("ret") == 0) {
                    JSONArray data = object.getJSONArray("data");
                    listTag = new ArrayList<CategoryBean>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject where = data.getJSONObject(i);
                       String id = where.getString("id");
                        String category = where.getString("category");
                        CategoryBean categoryBean = new CategoryBean(id,category);
                        listTag.add(categoryBean);
                    }

                    // Example: three categories give four titles, with Newest at 0 and the
                    // categories at 1 to 3.
                    titles = new String[listTag.size()+1];
                    titles[0] = getString(R.string.Newest);

                    for (int i=0;i<listTag.size();i++){
                        titles[i+1] = listTag.get(i).getCategory();
                    }
                    initTab();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
        // Request 1 only leads on to request 2; its own result is not read here.
        if (1==resultData.getRequestCode()){
            postProcess(2, "api/community/articletopic", null, true);
        }else  if (2==resultData.getRequestCode()){
            try {
                JSONObject object = new JSONObject(resultData.getResult());
                if (object.optInt("ret") == 0) {
                    JSONArray data = object.getJSONArray("data");
                    listTag = new ArrayList<CategoryBean>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject where = data.getJSONObject(i);
                        String id = where.getString("id");
                        String category = where.getString("category");
                        CategoryBean categoryBean = new CategoryBean(id,category);
                        listTag.add(categoryBean);
                    }

                     titles = new String[listTag.size()+1];
                     titles[0] = getString(R.string.Newest);

                    for (int i=0;i<listTag.size();i++){
                        titles[i+1] = listTag.get(i).getCategory();
                    }
                    initTab();
                    // An empty category list is not cached, so a previously stored list stays
                    // available for later offline starts.
                    if (listTag.size()>0){
                        SharePreferenceUtil.putString(this,"articleTag",object.toString());
                    }



                } else {
                    // A ret other than 0 builds no tabs and shows the server's resInfo text
                    // instead.
                    ToastUtil.toastShortShow(this, object.optString("resInfo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the error view again on failure, but only if it was inflated earlier.
     */
    @Override
    public void onNetWorkError(int code) {
        super.onNetWorkError(code);
        if (netErrorView != null) {
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTaskFail(ResultError resultError) {
        super.onTaskFail(resultError);
        if (netErrorView != null) {
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void initTab() {
        initFragment();
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments);
        // The adapter never detaches a page, so the pager keeps them all: a page it dropped
        // before its first layout would stay blank when shown again.
        mArtViewpager.setOffscreenPageLimit(fragments.length);
        mArtViewpager.setAdapter(adapter);
        mArtTablayout.setViewPager(mArtViewpager);
        // With no category id equal to articleId, the loop sets no tab and the pager stays on tab
        // 0; a match at listTag index i selects tab i+1 because of the leading Newest tab.
        String articleId =  getIntent().getExtras().getString("articleId");
        for (int i=0;i<listTag.size();i++){
            if (articleId.equals(listTag.get(i).getId())){
                mArtTablayout.setCurrentTab(Integer.parseInt(i+"")+1);
                return;
            }
        }

    }

    private void initFragment() {
        fragments = new Fragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            if (i == 0) {
                // Page 0 uses its own fragment type and receives only a title; every other page
                // also receives its category.
                fragments[i] = new ChoiceArticleFragment();
            } else {
                fragments[i] = new ArticleFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", titles[i]);
            if (i!=0){
                // Page i shows category i-1, matching the offset used in titles.
                bundle.putParcelable("ArticleBean",listTag.get(i-1));
            }

            fragments[i].setArguments(bundle);
        }
    }





    /**
     * Retry goes straight to request 2 and does not repeat request 1.
     */
    @Override
    public void netErrorViewRefresh() {
        postProcess(2, "api/community/articletopic", null, true);
    }
}
