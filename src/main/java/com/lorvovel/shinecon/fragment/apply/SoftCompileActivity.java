/*
 * Shows a paged list of apps for one tag, loaded from the server or, when offline, from the local
 * database. It keeps each row's download state in step with local broadcasts. Every server call
 * takes two steps: getTime fetches a timestamp, and onTaskResult routes the reply by request code.
 * Code 1 leads to list request 2, and code 10 leads to like request 11. The page field is shared:
 * onLoadMoreRequested advances it, the list request sends it, and onNetWorkError rolls it back.
 * priseApply holds the item whose like is pending, from clickPraise until request 11 returns.
 */
package com.lorvovel.shinecon.fragment.apply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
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
import com.lorvovel.shinecon.lisenter.DownloadCountEvent;
import com.lorvovel.shinecon.lisenter.OnPraiseClickLinsenter;
import com.lorvovel.shinecon.ui.WebViewActivity;
import com.lorvovel.shinecon.ui.apply.AppInfoActivity;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.ui.game.GameActivity;
import com.lorvovel.shinecon.ui.game.GameManager;
import com.lorvovel.shinecon.util.BaseDataUtil;
import com.lorvovel.shinecon.util.DownLoadBroadcastDataUtil;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;
import com.lorvovel.shinecon.widget.NetErrorView;
import com.lorvovel.shinecon.widget.TitleLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the retry listener of the error view, as the adapter's load-more and item-click
 * listener, and as the praise listener, so GameManager reports all list events back to this
 * activity.
 */
public class SoftCompileActivity extends BaseActivity implements NetErrorView.NetErrorViewLisenter, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, OnPraiseClickLinsenter {

    /**
     * Bound by SoftCompileActivity_ViewBinding to R.id.more. Its parent row is shown or hidden
     * according to moreurl.
     */
    TextView more;

    /**
     * 1-based page number of the list. It is set back by one when a later page fails, so the retry
     * asks for the same page again.
     */
    int page = 1;
    /**
     * Link for the more screen, taken from each list response. When it is empty or "#", the more
     * row is hidden.
     */
    String moreurl;
    String tagId;
    String tagPid;
    String title;
    /**
     * Item whose like request is pending. It is set in clickPraise and read when replies 10 and 11
     * arrive.
     */
    Apply priseApply;

    GameManager gameManager;
    NetErrorView errorView;
    ViewStubCompat viewStub;
    ViewStubCompat noDataStub;
    LocalBroadcastManager localBroadcastManager;
    /**
     * True between onResume and onPause. downCount drops events while it is false.
     */
    boolean isVisiable;

    /**
     * Registers with EventBus at construction, before any lifecycle call. onDestroy does the
     * matching unregister.
     */
    public SoftCompileActivity() {
        super(R.layout.activity_soft);
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        isVisiable = true;
        super.onResume();
        // gameManager stays null until initView has created it, so the refresh is skipped before
        // that.
        if (gameManager != null) {
            BaseQuickAdapter adapter = gameManager.getAdapter();
            List data = adapter.getData();
            int size = data.size();
            if (size > 0) {
                // re-append the last item and refresh the whole list
                Object remove = data.get(size - 1);
                data.remove(remove);
                data.add(remove);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        isVisiable = false;
        super.onPause();
    }


    /**
     * Click target wired by the view binding. It forwards to more().
     */
    void moreGame() {
        more();
    }

    @Override
    public void initView() {
        // The manager is created first because both the online path and the offline fallback below
        // feed rows into it.
        gameManager = new GameManager(this);
        gameManager.setOnItemClick(this);
        gameManager.setOnPraiseClickLinsenter(this);
        gameManager.setAppHandleLisenter(this);
        title = getIntent().getStringExtra("title");
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.header);
        titleLayout.setTitle(title);
        tagId = getIntent().getStringExtra("tag_id");
        tagPid = getIntent().getStringExtra("tag_pid");

        // When online, the list is requested through the timestamp step. When offline, cached
        // items of type "2" are shown, using the first item's image prefix for every row. With no
        // cache, the error stub is inflated and the net_error flag is stored, so a later retry is
        // reported to analytics.
        if (NetWorkUtil.isNetworkConnected(this)) {
            getTime(1);
        } else {
            ShineconDao shineconDao = ShineconDao.getInstance(this);
            List<Apply> applies = shineconDao.queryItems("2");
            if (applies != null && applies.size() > 0) {
                Apply apply = applies.get(0);
                String picurlprefix = apply.getPicurlprefix();
                gameManager.setImgeServer(picurlprefix);
                gameManager.addList(applies);
            } else {
                viewStub = (ViewStubCompat) findViewById(R.id.stub_error);
                errorView = (NetErrorView) viewStub.inflate();
                viewStub.setVisibility(View.VISIBLE);
                errorView.setNetErrorViewLisenter(this);
                SPUtil.saveboolean("net_error", true);
            }
        }
        // Looked up here but inflated only when a list response carries no entity list.
        noDataStub = (ViewStubCompat) findViewById(R.id.stub_no_data);
        more.setText(getString(R.string.moregame));
        // broadcastReceiver handles only these three actions. onDestroy undoes the registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downLoad_progress");
        intentFilter.addAction("downLoad_pouse");
        intentFilter.addAction("downLoad_prepare");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * LocalBroadcastManager delivers on the main thread. Each branch passes the Apply from the
     * "data" extra to DownLoadBroadcastDataUtil together with gameManager.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "downLoad_prepare")) {
                Apply apply = intent.getParcelableExtra("data");
                DownLoadBroadcastDataUtil.prepare(apply, gameManager);
            } else if (TextUtils.equals(intent.getAction(), "downLoad_progress")) {
                Apply apply = intent.getParcelableExtra("data");
                long soFarBytes = intent.getLongExtra("sofarBytes", 0);
                // The size from Apply is used only when the broadcast has no totalBytes, and it
                // falls back to -1 when empty. A total of 0, as an empty download reports, gives
                // 0.
                long totalBytes = intent.getLongExtra("totalBytes", TextUtils.isEmpty(apply.getSoftsize()) ? -1 : Long.parseLong(apply.getSoftsize()));
                // Percent from bytes, with integer division truncating. For example, 2,500,000 of
                // 10,000,000 bytes gives 25.
                int progress = totalBytes == 0 ? 0 : (int) (soFarBytes * 100 / totalBytes);
                // A progress string already set on the Apply overrides the computed value. For
                // example, "37.9" becomes 37.
                String progressStr = apply.getProgress();
                if (!TextUtils.isEmpty(progressStr))
                    progress = (int) Float.parseFloat(progressStr);
                DownLoadBroadcastDataUtil.downLoading(apply, gameManager, progress);
            } else if (TextUtils.equals(intent.getAction(), "downLoad_pouse")) {
                DownLoadBroadcastDataUtil.pouse((Apply) intent.getParcelableExtra("data"), gameManager);
            }
        }
    };


    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        int requestCode = resultData.getRequestCode();
        // Codes 1 and 10 both return a timestamp, and the code decides which request is sent with
        // it. Any status other than "1" shows the network error tip and sends nothing.
        if (1 == resultData.getRequestCode() || requestCode == 10) {
            BaseModel<TimesTamp> baseModel = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
            if (TextUtils.equals(baseModel.getStatus(), "1")) {
                String timestamp = baseModel.getEntity().getTimestamp();
                if (requestCode == 1) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("m", "gamelistanapi");
                    map.put("act", "gamelist");
                    map.put("page", String.valueOf(page));
                    map.put("tag_id", tagId);
                    map.put("tag_pid", tagPid);
                    map.put("appid", SoUtil.getAppId());
                    map.put("timestamp", timestamp);
                    // Passes page == 1 as the last flag, so only the first page's request sets it.
                    postProcess(2, "api/play/softlistnew", map, page == 1);
                } else if (requestCode == 10) {
                    postProcess(11, "api/play/addlike", GameActivity.getParamsMap(priseApply, timestamp), true);
                }
            } else {
                tip(R.string.net_error);
            }
        } else if (2 == resultData.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                String ret = jsonObject.getString("ret");
                // Only ret "0" is handled. Other values, and JSON parse errors, leave the list
                // unchanged.
                if ("0".equals(ret)) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    JsonApplyEntity jsonApplyEntity = gson.fromJson(jsonData.toString(), JsonApplyEntity.class);
                    List<Apply> result = jsonApplyEntity.getEntitylist();
                    // A missing entity list shows the no-data view. An empty list does not, and is
                    // passed on to be appended.
                    if (result == null) {
                        tip(R.string.no_data);
                        noDataStub.inflate();
                    } else {
                        String picurlprefix = jsonApplyEntity.getPicurlprefix();
                        gameManager.setImgeServer(picurlprefix);
                        moreurl = jsonApplyEntity.getMoreurl();
                        if (TextUtils.isEmpty(moreurl) || TextUtils.equals(moreurl, "#"))
                            ((View) more.getParent()).setVisibility(View.GONE);
                        else
                            ((View) more.getParent()).setVisibility(View.VISIBLE);
                        // Paging is set up only when the server reports more than one page. Page 1
                        // adds the load-more view, and each later page ends the pending load.
                        // Loading stops once page reaches sumpage: for sumpage 3, pages 1 and 2
                        // keep loading and page 3 ends it.
                        if (jsonApplyEntity.getSumpage() > 1) {
                            if (page == 1) {
                                gameManager.addLoadMoreView(this);
                            } else {
                                gameManager.loadMoreComplete();
                            }
                            if (jsonApplyEntity.getSumpage() <= jsonApplyEntity.getPage()) {
                                gameManager.getAdapter().loadMoreEnd(true);
                            }
                        }
                        // Rows go through makeHistoryList with type "2" before they are appended.
                        // This is the same type string the offline query uses.
                        List<Apply> list = BaseDataUtil.makeHistoryList(this, result, jsonApplyEntity, "2", this);
                        gameManager.addList(list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 11) {
            BaseModel baseModel = JsonUtil.parseJsonWithGson(resultData.getResult(), BaseModel.class);
            // On ret "0" the liked item is marked, the whole list is redrawn, and the mark is also
            // written through ShineconDao.attention.
            if (TextUtils.equals(baseModel.getRet(), "0")) {
                priseApply.setAttention("1");
                gameManager.getAdapter().notifyDataSetChanged();
                ShineconDao shineconDao = ShineconDao.getInstance(this);
                shineconDao.attention(priseApply.getId());//需要持久化点赞
            }
        }
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        // Only a failed later page is undone, while a failed first page leaves page at 1. For
        // example, if page 3 fails, page goes back to 2, so the next load-more asks for 3 again.
        if (requestCode == 2 && page > 1) {
            --page;
            gameManager.getAdapter().loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before the timestamp request. onNetWorkError reverses this if the list
        // call fails.
        ++page;
        getTime(1);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Sends a view count under request code 666, which onTaskResult does not route, then opens
        // the detail screen with the tapped Apply.
        Apply apply = (Apply) adapter.getData().get(position);
        HashMap<String, String> map = new HashMap();
        map.put("act", "check");
        map.put("id", apply.getId());
        map.put("mode", "soft");
        postProcess(666, "api/count/count", map, false);
        Intent intent = new Intent(this, AppInfoActivity.class);
        intent.putExtra("data", apply);
        startActivity(intent);
    }

    public void more() {
        // Logs the event through both analytics paths, then opens moreurl in the web view. moreurl
        // holds whatever the latest list response set.
        MobclickAgent.onEvent(this, "gamemore");
        StatisticsUtil statisticsUtil = new StatisticsUtil();
        statisticsUtil.postBaseActivity(this, "openmoregamecount");
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", moreurl);
        intent.putExtra("title", R.string.game);
        startActivity(intent);
    }


    @Override
    public void netErrorViewRefresh() {
        // Restarts the timestamp chain from page's current value. errorView exists only when
        // initView took the offline, empty-cache path.
        getTime(1);
        errorView.setVisibility(View.GONE);
        if (SPUtil.getBoolean("net_error")) {
            MobclickAgent.onEvent(this, "network_error");
        }
    }

    @Override
    public void clickPraise(Apply apply) {
        // Stored first because replies 10 and 11 both read priseApply. A second click before they
        // return replaces the item.
        priseApply = apply;
        getTime(10);
    }

    @Subscribe
    public void downCount(DownloadCountEvent event) {
        // Drops download-count events while the screen is not in the foreground.
        if (!isVisiable) return;
        HashMap hashMap = new HashMap();
        hashMap.put("act", "down-softcompileactivity");
        hashMap.put("id", event.applyId);
        hashMap.put("mode", "soft");
    }


    @Override
    public void onDestroy() {
        // The receiver is registered only in initView, so the null check covers a destroy that
        // happens before initView ran.
        if (localBroadcastManager != null)
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
