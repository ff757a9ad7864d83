/*
 * Shows one category of games as a paged list managed by GameManager, along with a "more games"
 * link, download progress updates and likes. Each server call takes two steps: getTime with a code
 * asks for a server timestamp, and onTaskResult then signs and posts the real request under
 * another code (1 then 2 for a list page, 10 then 11 for a like). page is advanced before a
 * load-more and rolled back when that load fails. With no network at start, the fragment falls
 * back to items cached under category "3", or to an inflated error view. Download broadcasts
 * received while the fragment exists update the matching items in the list.
 */
package com.lorvovel.shinecon.fragment.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.apply.JsonApplyEntity;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.lisenter.OnPraiseClickLinsenter;
import com.lorvovel.shinecon.ui.WebViewActivity;
import com.lorvovel.shinecon.ui.apply.AppInfoActivity;
import com.lorvovel.shinecon.ui.game.GameActivity;
import com.lorvovel.shinecon.ui.game.GameManager;
import com.lorvovel.shinecon.util.BaseDataUtil;
import com.lorvovel.shinecon.util.DownLoadBroadcastDataUtil;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.lorvovel.shinecon.widget.NetErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MotionFragment extends BaseFragment implements NetErrorView.NetErrorViewLisenter, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, OnPraiseClickLinsenter {
    /**
     * Label of the "more games" link; its parent row is shown only when the server returns a
     * moreurl that is non-empty and not "#".
     */
    TextView more;
    GameManager sdkManager;
    String moreurl;
    /**
     * The page to request, starting at 1; only the page-1 reply attaches the load-more view.
     */
    int page = 1;
    ViewStubCompat viewStub, noDataStub;
    NetErrorView errorView;

    public MotionFragment() {
        super(R.layout.fragment_game);
    }

    void moreGame() {
        more();
    }

    @Override
    protected void initView(View localContentView) {
        more.setText(getString(R.string.moregame));
        noDataStub = (ViewStubCompat) localContentView.findViewById(R.id.stub_no_data);
        // broadcastReceiver below handles these three download actions, and the registration lasts
        // until onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downLoad_progress");
        intentFilter.addAction("downLoad_pouse");
        intentFilter.addAction("downLoad_prepare");
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sdkManager != null) {
            BaseQuickAdapter adapter = sdkManager.getAdapter();
            List<Apply> data = adapter.getData();
            int size = data.size();
            if (size > 0) {
                // Re-append the last item and refresh the whole list
                Apply datum = data.get(size - 1);
                data.remove(datum);
                data.add(datum);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created once the view exists and shared by the list, the receiver and every result
        // handler; the fragment acts as its item-click, like and error-view listener.
        sdkManager = new GameManager(this);
        sdkManager.setOnItemClick(this);
        sdkManager.setOnPraiseClickLinsenter(this);
        sdkManager.setAppHandleLisenter(this);
        // When online, starts the two-step load of page 1. When offline, shows the cached items
        // and takes the image server prefix from the first one.
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getTime(1);
        } else {
            List<Apply> applyList = ShineconDao.getInstance(getContext()).queryItems("3");
            if (applyList != null && applyList.size() > 0) {
                Apply apply = applyList.get(0);
                sdkManager.setImgeServer(apply.getPicurlprefix());
                sdkManager.addList(applyList);
            } else {
                // Records that the error view was shown, so a later retry from it is counted as a
                // network_error event.
                SPUtil.saveboolean("net_error", true);
                viewStub = (ViewStubCompat) view.findViewById(R.id.stub_error);
                errorView = (NetErrorView) viewStub.inflate();
                viewStub.setVisibility(View.VISIBLE);
                errorView.setNetErrorViewLisenter(this);
            }
        }

    }


    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        int requestCode = resultData.getRequestCode();
        // 1: timestamp for the game list, 10: timestamp for a like request
        if (1 == resultData.getRequestCode() || requestCode == 10) {
            // Both timestamp replies share this parse; a status other than "1" shows the network
            // error tip and sends nothing.
            BaseModel<TimesTamp> model = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
            if (TextUtils.equals(model.getStatus(), "1")) {
                TimesTamp timesTamp = model.getEntity();
                String timestamp = timesTamp.getTimestamp();
                if (requestCode == 1) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("m", "gamelistanapi");
                    map.put("act", "gamelist");
                    map.put("page", String.valueOf(page));
                    map.put("propertiesid", "2");
                    map.put("appid", SoUtil.getAppId());
                    // The signature covers act, page, propertiesid and timestamp in that order; m
                    // and appid are sent but are not part of the signed list.
                    List<String> list = new ArrayList<>();
                    list.add(map.get("act"));
                    list.add(map.get("page"));
                    list.add(map.get("propertiesid"));
                    list.add(timestamp);
                    for (int i = 0; i < list.size(); i++) {
                        Log.i("sign", list.get(i));
                    }
                    String sign = StringSortSignUtil.sign(list);
                    map.put("signature", sign);
                    map.put("timestamp", timestamp);
                    Log.i("sign", sign);
                    // The last argument is true only for the first page.
                    postProcess(2, "api/play/gamelist", map, page == 1);
                } else if (requestCode == 10) {
                    // clickPraise stored priseApply before the timestamp request, so this like
                    // goes to the item tapped last.
                    postProcess(11, "api/play/addlike", GameActivity.getParamsMap(priseApply, timestamp), true);
                }
            } else {
                tip(R.string.net_error);
            }
        } else if (2 == resultData.getRequestCode()) {
            try {
                JSONObject json = new JSONObject(resultData.getResult());
                String ret = json.getString("ret");
                // Only ret "0" fills the list. Other values leave it unchanged with no message and,
                // past page 1, roll page back and fail the pending load-more.
                if ("0".equals(ret)) {
                    JSONObject m_data = json.getJSONObject("data");
                    JsonApplyEntity data = new Gson().fromJson(m_data.toString(), JsonApplyEntity.class);
                    List<Apply> entitylist = data.getEntitylist();
                    sdkManager.setImgeServer(data.getPicurlprefix());
                    moreurl = data.getMoreurl();
                    if (!TextUtils.isEmpty(moreurl) && !TextUtils.equals(moreurl, "#")) {
                        ((View) more.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((View) more.getParent()).setVisibility(View.GONE);
                    }
                    // Load-more is wired only when there is more than one page. Example with
                    // sumpage 3: page 1 attaches the load-more view and page 2 completes the
                    // pending load. Page 3 also completes it and, since 3 <= 3, ends loading so no
                    // further request is made.
                    if (data.getSumpage() > 1) {
                        if (page == 1) {
                            sdkManager.addLoadMoreView(this);
                        } else {
                            sdkManager.loadMoreComplete();
                        }
                        if (data.getSumpage() <= data.getPage()) {
                            sdkManager.getAdapter().loadMoreEnd(true);
                        }
                    }
                    // New items pass through BaseDataUtil.makeHistoryList with category "3" before
                    // they are appended.
                    sdkManager.addList(BaseDataUtil.makeHistoryList(getContext(), entitylist, data, "3", this));
                } else if (page > 1) {
                    --page;
                    sdkManager.getAdapter().loadMoreFail();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON shows the no-results toast and, past page 1, is
                // undone the same way as a non-zero ret.
                ToastUtil.toastShortShow(getContext(), getString(R.string.no_search_results));
                e.printStackTrace();
                if (page > 1) {
                    --page;
                    sdkManager.getAdapter().loadMoreFail();
                }
            }
        } else if (requestCode == 11) {
            // A like counts as done only on ret "0"; the item is then marked with attention "1"
            // both in the list and in the local database, and any other reply changes nothing.
            String result = resultData.getResult();
            BaseModel baseModel = JsonUtil.parseJsonWithGson(result, BaseModel.class);
            String ret = baseModel.getRet();
            if ("0".equals(ret)) {
                priseApply.setAttention("1");
                sdkManager.getAdapter().notifyDataSetChanged();
                ShineconDao.getInstance(getContext()).attention(priseApply.getId());
            }
        }
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        // Only list requests (code 2) are undone on a network error: a failed page 3 sets page
        // back to 2, so the next load-more asks for page 3 again.
        if (requestCode == 2) {
            if (page > 1) {
                --page;
                sdkManager.getAdapter().loadMoreFail();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request so that onTaskResult signs the new page number.
        ++page;
        getTime(1);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail screen with the tapped item passed in the "data" extra.
        Apply data = (Apply) adapter.getData().get(position);
        Intent intent = new Intent(getContext(), AppInfoActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    public void more() {
        // Records the tap with Umeng and with StatisticsUtil before opening moreurl in a web view
        // titled with the game string resource.
        MobclickAgent.onEvent(getContext(), "gamemore");
        StatisticsUtil statisticsUtil = new StatisticsUtil();
        statisticsUtil.postBaseFragment(this, "openmoregamecount");
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", moreurl);
        intent.putExtra("title", R.string.game);
        startActivity(intent);

    }

    /**
     * The item waiting for a like reply; each clickPraise overwrites it.
     */
    Apply priseApply;

    @Override
    public void netErrorViewRefresh() {
        getTime(1);
        errorView.setVisibility(View.GONE);
        if (SPUtil.getBoolean("net_error")) {
            MobclickAgent.onEvent(getContext(), "network_error");
        }
    }

    @Override
    public void clickPraise(Apply apply) {
        priseApply = apply;
        getTime(10);
    }

    LocalBroadcastManager localBroadcastManager;
    /**
     * Each broadcast carries the affected Apply in "data", and the update is applied through
     * DownLoadBroadcastDataUtil on sdkManager's list.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "downLoad_prepare")) {
                Apply apply = intent.getParcelableExtra("data");
                DownLoadBroadcastDataUtil.prepare(apply, sdkManager);
            } else if (TextUtils.equals(intent.getAction(), "downLoad_progress")) {
                Apply apply = intent.getParcelableExtra("data");
                long soFar = intent.getLongExtra("sofarBytes", 0);
                // If there is no totalBytes extra, the total falls back to the item's softsize, or
                // to -1 when softsize is empty.
                long total = intent.getLongExtra("totalBytes", TextUtils.isEmpty(apply.getSoftsize()) ? -1 : Long.parseLong(apply.getSoftsize()));
                // Computes the percent from bytes, or 0 when total is 0: 512 of 2048 bytes gives
                // 51200 / 2048 = 25. A non-empty progress string on the item takes priority and is
                // truncated, so "42.7" becomes 42.
                int progress2 = total == 0 ? 0 : (int) ((soFar * 100) / total);
                String progress = apply.getProgress();
                if (!TextUtils.isEmpty(progress)) {
                    progress2 = (int) Float.parseFloat(progress);
                }
                DownLoadBroadcastDataUtil.downLoading(apply, sdkManager, progress2);
            } else if (TextUtils.equals(intent.getAction(), "downLoad_pouse")) {
                Apply apply = intent.getParcelableExtra("data");
                DownLoadBroadcastDataUtil.pouse(apply, sdkManager);
            }
        }
    };

}
