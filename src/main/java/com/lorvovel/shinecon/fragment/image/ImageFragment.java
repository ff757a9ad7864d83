/*
 * Shows a paged list of panorama images fetched from a signed API, and opens a tapped item in a VR
 * web view. Each page load is two chained requests: getTime(1) yields a timestamp, handled under
 * request code 1, which builds a signed request posted under code 2, whose result fills the
 * ImageManager adapter and saves each entry through ResourceDao. The page field is shared state:
 * onLoadMoreRequested advances it before requesting, and each failure path for a later page steps
 * it back. When offline at start, an error view is inflated, and its refresh callback restarts the
 * same chain.
 */
package com.lorvovel.shinecon.fragment.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.ResourceDao;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.resource.ImageResource;
import com.lorvovel.shinecon.entity.resource.ImageSource;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.ui.VrWebViewActivity;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.lorvovel.shinecon.widget.NetErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class ImageFragment extends BaseFragment
        implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, NetErrorView.NetErrorViewLisenter {

    /**
     * Page number of the request in flight or last loaded; starts at 1 and is rolled back after a
     * failed later page, so a retry asks for the same page again.
     */
    int page = 1;
    ImageManager imageManager;
    /**
     * Last tapped item, assigned in onItemClick.
     */
    ImageResource imageResoucr;
    @BindView(R.id.stub_error)
    ViewStubCompat mStubError;
    @BindView(R.id.stub_no_data)
    ViewStubCompat mStubNoData;
    /**
     * Assigned only in the offline branch of onViewCreated; netErrorViewRefresh relies on that
     * branch having run.
     */
    NetErrorView errorView;

    public ImageFragment() {
        super(R.layout.fragment_resouce);
    }

    @Override
    protected void initView(View view) {
        MobclickAgent.onEvent(getContext(), "picture");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager must exist before any request is made, since both result branches read its
        // adapter.
        imageManager = new ImageManager(this);
        imageManager.setOnItemClick(this);
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getTime(1);
        } else {
            errorView = (NetErrorView) mStubError.inflate();
            mStubError.setVisibility(View.VISIBLE);
            errorView.setNetErrorViewLisenter(this);
            // Records the offline start so that a later refresh from the error view sends an
            // analytics event.
            SPUtil.saveboolean("net_error", true);
        }
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        int requestCode = resultData.getRequestCode();
        if (requestCode == 1) {
            BaseModel<TimesTamp> fromJson = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
            // Any status other than "1" stops the chain with an error tip, and no list request is
            // sent.
            if (TextUtils.equals(fromJson.getStatus(), "1")) {
                String timestamp = fromJson.getEntity().getTimestamp();
                List<String> list = new ArrayList<>();
                String act = "panoimglist";
                // The list given to the signer holds act, page and timestamp, in that order; appid
                // and m are sent but are not part of it.
                list.add(act);
                list.add(String.valueOf(page));
                list.add(timestamp);
                String sign = StringSortSignUtil.sign(list);
                HashMap<String, String> netParams = new HashMap<>();
                netParams.put("act", act);
                netParams.put("page", String.valueOf(page));
                netParams.put("appid", SoUtil.getAppId());
                netParams.put("signature", sign);
                netParams.put("timestamp", timestamp);
                netParams.put("m", "panoimglistapi");
                // show loading only while the list is still empty
                postProcess(2, "api/play/panoimglist", netParams, imageManager.getAdapter().getData().size() <= 0);
            } else {
                tip(R.string.net_error);
            }
        } else if (requestCode == 2) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(resultData.getResult());
                // Only ret "0" counts as success; for any other ret, a later page is rolled back
                // and the adapter shows load-more failure, while a failing page 1 leaves the list
                // as it is.
                if ("0".equals(jsonObject.getString("ret"))) {
                    JSONObject parseObject = jsonObject.getJSONObject("data");

                    ImageSource bean = new Gson().fromJson(parseObject.toString(), ImageSource.class);
                    List<ImageResource> entitylist = bean.getEntitylist();
                    // The picture URL prefix is set before addList because the adapter reads it
                    // when rows are bound to build full image URLs.
                    imageManager.setImageService(bean.getPicurlprefix());
                    // Paging UI applies only when there is more than one page: page 1 attaches the
                    // load-more footer, later pages end the loading state, and reaching the last
                    // page (e.g. sumpage 3 with page 3) ends loading for good; with sumpage 1 no
                    // footer is added.
                    if (bean.getSumpage() > 1) {
                        if (page == 1) {
                            imageManager.addLoadMoreView(this);
                        } else {
                            imageManager.loadMoreComplete();
                        }
                        if (bean.getSumpage() <= bean.getPage()) {
                            imageManager.getAdapter().loadMoreEnd(true);
                        }
                    }
                    // An empty first page inflates the no-data stub; the empty list is still
                    // passed to addList.
                    if (page == 1 && entitylist.size() == 0) {
                        mStubNoData.inflate();
                    }
                    imageManager.addList(entitylist);

                    // Each entry is also saved through ResourceDao, after being marked with
                    // isImage "0" and the prefix used for this page.
                    for (int i = 0; i < entitylist.size(); i++) {
                        ImageResource resource = entitylist.get(i);
                        resource.setIsImage("0");
                        resource.setServerUrl(bean.getPicurlprefix());
                        ResourceDao.getInstance(getContext()).replace(resource);
                    }
                } else if (page > 1) {
                    page -= 1;
                    imageManager.getAdapter().loadMoreFail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response is handled like a non-zero ret: a later page rolls back and
                // signals load-more failure.
                if (page > 1) {
                    page -= 1;
                    imageManager.getAdapter().loadMoreFail();
                }
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances first, so the signed request built under code 1 asks for the next page; the
        // failure paths undo this.
        page++;
        getTime(1);
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        // Only a failed list request (code 2) rolls the page back.
        if (requestCode == 2) {
            if (page > 1) {
                page -= 1;
                imageManager.getAdapter().loadMoreFail();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        imageResoucr = (ImageResource) baseQuickAdapter.getData().get(i);
        // The host activity is cast to BaseActivity, so this fragment must be placed in one.
        new StatisticsUtil().postBaseActivity((BaseActivity) getActivity(), "playimgcount", imageResoucr.getId());

        Intent it = new Intent(getContext(), VrWebViewActivity.class);
        it.putExtra("url", imageResoucr.getWeburl());
        it.putExtra("title", imageResoucr.getTitle());
        startActivity(it);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void netErrorViewRefresh() {
        // Restarts the chain from the timestamp request, using the current page.
        getTime(1);
        errorView.setVisibility(View.GONE);
        if (SPUtil.getBoolean("net_error")) {
            MobclickAgent.onEvent(getContext(), "network_error");
        }
    }
}
