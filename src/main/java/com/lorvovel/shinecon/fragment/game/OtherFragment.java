/*
 * Shows one category of games as a paged list and keeps each row's download state current from
 * local broadcasts. The list comes from the server when the device is online; offline, it comes
 * from rows saved locally. Every server call first asks for a timestamp. onTaskResult takes that
 * reply (code 1 or 10) and posts either the list request (code 2) or the like request (code 11),
 * then handles their replies too. The page field is shared by load-more, the list request and the
 * failure paths, which step it back when a later page fails. The item being liked waits in
 * priseApply until its reply arrives.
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
import com.lorvovel.shinecon.widget.NetErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherFragment extends BaseFragment implements NetErrorView.NetErrorViewLisenter, BaseQuickAdapter.RequestLoadMoreListener
        , BaseQuickAdapter.OnItemClickListener, OnPraiseClickLinsenter {
    ViewStubCompat noDataStub;
    /**
     * Bound by the view binding, which routes its clicks to moreGame; its parent row is shown or
     * hidden from the server's more-games link.
     */
    TextView more;

    /**
     * One-based page of the server list. onLoadMoreRequested raises it before the request is sent,
     * and the failure paths lower it again, so after a failed load it names the last page that
     * loaded.
     */
    int page = 1;
    LocalBroadcastManager localBroadcastManager;

    /**
     * Link for the more-games web screen, replaced by each successful list reply.
     */
    String moreurl;
    GameManager gameManager;
    ViewStubCompat viewStub;
    NetErrorView errorView;
    /**
     * Item whose like button was pressed last; read when the code 11 reply arrives, to mark it and
     * store the like.
     */
    Apply priseApply;

    public OtherFragment() {
        super(R.layout.fragment_game);
    }

    @Override
    protected void initView(View rootView) {

        // more must already be bound when this runs, or this call fails on null.
        more.setText(getString(R.string.moregame));
        noDataStub = rootView.findViewById(R.id.stub_no_data);

        // Listens for the three download actions so rows can show prepare, progress and pause
        // states; the receiver stays registered until onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downLoad_progress");
        intentFilter.addAction("downLoad_pouse");
        intentFilter.addAction("downLoad_prepare");
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    void moreGame() {
        more();
    }

    @Override
    public void onDestroy() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gameManager != null) {
            BaseQuickAdapter adapter = gameManager.getAdapter();
            List data = adapter.getData();
            // An empty list is left alone since there is no last item to move.
            int size = data.size();
            if (size > 0) {
                // Re-append the last item and redraw the list
                Object remove = data.get(size - 1);
                data.remove(remove);
                data.add(remove);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager owns the adapter; this fragment takes its item clicks and like clicks and is
        // also passed to setAppHandleLisenter.
        gameManager = new GameManager(this);
        gameManager.setOnItemClick(this);
        gameManager.setOnPraiseClickLinsenter(this);
        gameManager.setAppHandleLisenter(this);
        // Online, the first page is fetched through the timestamp request; offline, rows saved
        // under category "5" are shown, with the image prefix taken from the first of them.
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getTime(1);
        } else {
            List<Apply> list = ShineconDao.getInstance(getContext()).queryItems("5");
            if (list != null && list.size() > 0) {
                Apply apply = list.get(0);
                gameManager.setImgeServer(apply.getPicurlprefix());
                gameManager.addList(list);
            } else {
                // With neither network nor saved rows, the error view is inflated from its stub,
                // and the net_error flag is set so that a later retry gets logged.
                SPUtil.saveboolean("net_error", true);
                viewStub = view.findViewById(R.id.stub_error);
                errorView = (NetErrorView) viewStub.inflate();
                viewStub.setVisibility(View.VISIBLE);
                errorView.setNetErrorViewLisenter(this);
            }
        }
    }

    @Override
    public void onTaskResult(ResultData result) {
        super.onTaskResult(result);
        // Codes 1 and 10 are both timestamp replies; the code decides which request is sent next
        // with that timestamp.
        if (1 == result.getRequestCode() || 10 == result.getRequestCode()) {
            BaseModel<TimesTamp> timesTamp = JsonUtil.fromJson(result.getResult(), TimesTamp.class);
            if (TextUtils.equals(timesTamp.getStatus(), "1")) {
                String time = timesTamp.getEntity().getTimestamp();
                if (result.getRequestCode() == 1) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("m", "gamelistanapi");
                    map.put("act", "gamelist");
                    map.put("page", String.valueOf(page));
                    // Server category "4", while this fragment keeps its saved rows under "5".
                    map.put("propertiesid", "4");
                    map.put("appid", SoUtil.getAppId());
                    // Signature over act, page, propertiesid and timestamp
                    List<String> list = new ArrayList<>();
                    list.add(map.get("act"));
                    list.add(map.get("page"));
                    list.add(map.get("propertiesid"));
                    list.add(time);
                    for (int i = 0; i < list.size(); i++) {
                        Log.i("sign", list.get(i));
                    }
                    String signature = StringSortSignUtil.sign(list);
                    map.put("signature", signature);
                    map.put("timestamp", time);
                    Log.i("sign", signature);
                    // Code 2 carries the list reply; the last argument is true only for page 1.
                    postProcess(2, "api/play/gamelist", map, page == 1);
                } else if (result.getRequestCode() == 10) {
                    // Code 11 carries the like reply for priseApply.
                    postProcess(11, "api/play/addlike", GameActivity.getParamsMap(priseApply, time), true);
                }
            } else {
                // Any status other than "1" only shows the network-error tip.
                tip(R.string.net_error);
            }
            return;
        }

        if (2 == result.getRequestCode()) {
            try {
                JSONObject jsonObject = new JSONObject(result.getResult());
                // Any "ret" other than "0", or a JSONException, leaves the list as it was and,
                // past page 1, rolls page back and fails the pending load-more.
                if ("0".equals(jsonObject.getString("ret"))) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JsonApplyEntity applyEntity = new Gson().fromJson(data.toString(), JsonApplyEntity.class);
                    List<Apply> applyList = applyEntity.getEntitylist();
                    gameManager.setImgeServer(applyEntity.getPicurlprefix());
                    moreurl = applyEntity.getMoreurl();
                    // The more-games row is shown only for a non-empty link other than "#".
                    if (!TextUtils.isEmpty(moreurl) && !TextUtils.equals(moreurl, "#")) {
                        ((View) more.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((View) more.getParent()).setVisibility(View.GONE);
                    }
                    // Paging, traced with sumpage 3: page 1 adds the load-more footer, page 2
                    // completes the load, and page 3 completes it and then ends paging since
                    // sumpage <= page. With sumpage 1 no footer is added.
                    if (applyEntity.getSumpage() > 1) {
                        if (page == 1) {
                            gameManager.addLoadMoreView(this);
                        } else {
                            gameManager.loadMoreComplete();
                        }
                        if (applyEntity.getSumpage() <= applyEntity.getPage()) {
                            gameManager.getAdapter().loadMoreEnd(true);
                        }
                    }
                    // Rows pass through makeHistoryList with category "5" before being appended to
                    // the list.
                    List<Apply> applies = BaseDataUtil.makeHistoryList(getContext(), applyList, applyEntity, "5", this);
                    gameManager.addList(applies);
                } else {
                    rollBackPage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                rollBackPage();
            }
            return;
        }
        if (result.getRequestCode() == 11) {
            BaseModel<Object> baseModel = JsonUtil.parseJsonWithGson(result.getResult(), BaseModel.class);
            // On a ret of "0", the liked item is marked, the list is redrawn and the like is
            // stored locally by id.
            if ("0".equals(baseModel.getRet())) {
                priseApply.setAttention("1");
                gameManager.getAdapter().notifyDataSetChanged();
                ShineconDao.getInstance(getContext()).attention(priseApply.getId());
            }
            return;
        }

    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        // Only list failures past the first page are rolled back; a failed first page or like
        // request changes nothing here.
        if (requestCode == 2) {
            if (page > 1) {
                --page;
                gameManager.getAdapter().loadMoreFail();
            }
        }
    }

    /**
     * Undoes the page raise from onLoadMoreRequested and reports the failed load to the adapter;
     * page 1 is never rolled back, so page stays at least 1.
     */
    private void rollBackPage() {
        if (page > 1) {
            --page;
            gameManager.getAdapter().loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so the list request built in onTaskResult asks for the next
        // page, e.g. 2 becomes 3.
        ++page;
        getTime(1);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the details screen with the clicked item passed under "data".
        Apply apply = (Apply) adapter.getData().get(position);
        Intent intent = new Intent(getContext(), AppInfoActivity.class);
        intent.putExtra("data", apply);
        startActivity(intent);
    }

    public void more() {
        // Logs the tap to two analytics paths, then opens a web view on moreurl with the game
        // title resource.
        MobclickAgent.onEvent(getContext(), "gamemore");
        new StatisticsUtil().postBaseFragment(this,"openmoregamecount");
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", moreurl);
        intent.putExtra("title", R.string.game);
        startActivity(intent);
    }

    @Override
    public void netErrorViewRefresh() {
        // Fetches again through the timestamp request and hides the error view; errorView is set
        // only in the offline branch of onViewCreated, which is also where this listener is
        // registered.
        getTime(1);
        errorView.setVisibility(View.GONE);
        if (SPUtil.getBoolean("net_error")) {
            MobclickAgent.onEvent(getContext(), "network_error");
        }
    }

    @Override
    public void clickPraise(Apply apply) {
        // The item is stored before the timestamp is requested, because the like request is built
        // from it once the code 10 reply arrives.
        priseApply = apply;
        getTime(10);
    }

    /**
     * Each action carries the affected item under "data" and hands it, with the manager, to
     * DownLoadBroadcastDataUtil so the matching row can update.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "downLoad_prepare")) {
                Apply mApply = intent.getParcelableExtra("data");
                DownLoadBroadcastDataUtil.prepare(mApply, gameManager);
            } else if (TextUtils.equals(intent.getAction(), "downLoad_progress")) {
                Apply mApply = intent.getParcelableExtra("data");
                long sofarBytes = intent.getLongExtra("sofarBytes", 0);
                // If the extra is absent, the total falls back to the item's softsize, or to -1
                // when softsize is empty.
                long totalBytes = intent.getLongExtra("totalBytes", TextUtils.isEmpty(mApply.getSoftsize()) ? -1 : Long.parseLong(mApply.getSoftsize()));
                // Percent from bytes, e.g. 512 of 2048 gives 512*100/2048 = 25; a zero total gives
                // 0 rather than dividing by zero.
                int progress = totalBytes == 0 ? 0 : (int) (sofarBytes * 100 / totalBytes);
                String temp = mApply.getProgress();
                // A non-empty progress string on the item wins over the computed value and is
                // truncated to an int, so "42.7" shows as 42.
                int p = TextUtils.isEmpty(temp) ? progress : (int) Float.parseFloat(temp);
                DownLoadBroadcastDataUtil.downLoading(mApply, gameManager, p);
            } else if (TextUtils.equals(intent.getAction(), "downLoad_pouse")) {
                Apply mApply = intent.getParcelableExtra("data");
                DownLoadBroadcastDataUtil.pouse(mApply, gameManager);
            }
        }
    };
}
