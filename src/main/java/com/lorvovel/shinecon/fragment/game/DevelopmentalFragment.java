/*
 * Shows a paged list of games through a GameManager and keeps it in step with downloads, likes and
 * network state. Each server call first fetches a timestamp: request code 1 leads to the signed
 * game-list request 2, and code 10 leads to the like request 11, so onTaskResult sees each pair in
 * that order. Each list result sets the image prefix and decides whether the "more" row shows.
 * Later pages are loaded through onLoadMoreRequested, and page is rolled back when a request
 * fails. Offline, cached entries stored under "4" in ShineconDao are shown, or else an error view
 * whose refresh retries. Download progress arrives as local broadcasts handled by
 * broadcastReceiver.
 */
package com.lorvovel.shinecon.fragment.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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

public class DevelopmentalFragment
        extends BaseFragment
        implements NetErrorView.NetErrorViewLisenter,
        BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, OnPraiseClickLinsenter {
    @BindView(R.id.more)
    TextView more;

    /**
     * Current page, starting at 1. It is raised before a load-more request and lowered again if
     * that request fails.
     */
    int page =1;
    ViewStubCompat viewStub;
    ViewStubCompat noDataStub;
    NetErrorView errorView;
    GameManager gameManager;
    /**
     * Link from the last game-list result, opened by more(). The more row is shown only when the
     * link is non-empty and not "#".
     */
    String moreurl;
    /**
     * The game the user last tapped like on. clickPraise sets it, and the like-request reply reads
     * it.
     */
    Apply priseApply;

    public DevelopmentalFragment() {
        super(R.layout.fragment_game);

    }
    @Override
    protected void initView(View rootView) {
        noDataStub = (ViewStubCompat) rootView.findViewById(R.id.stub_no_data);
        more.setText(getString(R.string.moregame));
        // The receiver handles the three download actions until onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downLoad_progress");
        intentFilter.addAction("downLoad_pouse");
        intentFilter.addAction("downLoad_prepare");
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.registerReceiver(broadcastReceiver,intentFilter);

    }




    LocalBroadcastManager localBroadcastManager;
    @Override
    public void onResume() {
        super.onResume();
        // gameManager exists only after onViewCreated has run.
        if (gameManager != null) {
            BaseQuickAdapter adapter = gameManager.getAdapter();
            List data = adapter.getData();

            // Takes the last item out, appends it again and notifies the adapter, so visible rows
            // are rebound with their current state when the fragment resumes.
            int size = data.size();
            if (size>0){
                Object apply = data.get(size-1);
                data.remove(apply);
                data.add(apply);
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

    BroadcastReceiver broadcastReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(),"downLoad_prepare")){
                DownLoadBroadcastDataUtil.prepare(intent.<Apply>getParcelableExtra("data"),gameManager);
            }else if (TextUtils.equals(intent.getAction(),"downLoad_progress")){
                Apply apply = intent.getParcelableExtra("data");
                long sofarBytes = intent.getLongExtra("sofarBytes", 0);
                // When there is no totalBytes extra, the total falls back to the game's softsize,
                // or to -1 when softsize is empty.
                long totalBytes = intent.getLongExtra("totalBytes", TextUtils.isEmpty(apply.getSoftsize()) ?
                        -1 : Long.parseLong(apply.getSoftsize()));
                // Converts bytes to a percentage: 512 of 2048 gives 51200 / 2048 = 25. A zero
                // total gives 0. The long literal keeps the multiplication in long range before
                // the division.
                int progresss = totalBytes == 0 ? 0 : (int) (sofarBytes * 100l / totalBytes);
                String progress = apply.getProgress();
                // A progress value already set on the Apply takes precedence over the byte count
                // and is truncated to an int.
                if (!TextUtils.isEmpty(progress)){
                    progresss = (int) Float.parseFloat(progress);
                }
                DownLoadBroadcastDataUtil.downLoading(apply,gameManager,progresss);

            }else if (TextUtils.equals(intent.getAction(),"downLoad_pouse")){
                DownLoadBroadcastDataUtil.pouse(intent.<Apply>getParcelableExtra("data"),gameManager);
            }
        }
    };
    @OnClick(R.id.more)
    void moreGame(){
        more();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment as the list's item, like and app-handle listener.
        gameManager = new GameManager(this);
        gameManager.setOnItemClick(this);
        gameManager.setOnPraiseClickLinsenter(this);
        gameManager.setAppHandleLisenter(this);
        // getTime(1) starts the request chain that loads page 1.
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            getTime(1);
        } else {
            List<Apply> applies = ShineconDao.getInstance(getContext()).queryItems("4");
            // The first cached entry supplies the image prefix used for all of them.
            if (applies != null && applies.size() > 0) {
                Apply apply = applies.get(0);
                gameManager.setImgeServer(apply.getPicurlprefix());
                gameManager.addList(applies);
            } else {
                // With neither network nor cache, a net_error flag is saved and the error stub is
                // inflated and shown. Its refresh calls netErrorViewRefresh.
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
        // Codes 1 and 10 are both timestamp replies. Status "1" means the timestamp can be used;
        // any other status shows a network error tip.
        if (1 == resultData.getRequestCode()|| resultData.getRequestCode() == 10) {
            BaseModel baseModel = JsonUtil.fromJson(resultData.getResult(), TimesTamp.class);
            if (TextUtils.equals(baseModel.getStatus(), "1")) {
                TimesTamp timesTamp = (TimesTamp) baseModel.getEntity();
                String timestamp = timesTamp.getTimestamp();
                if (resultData.getRequestCode() == 1) {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("m", "gamelistanapi");
                    paramsMap.put("act", "gamelist");
                    paramsMap.put("page", String.valueOf(page));
                    paramsMap.put("propertiesid", "3");
                    paramsMap.put("appid", SoUtil.getAppId());
                    // Only act, page, propertiesid and the timestamp go into the list passed to
                    // StringSortSignUtil.sign, in that order. m and appid are sent but are not in
                    // that list.
                    List<String> signList = new ArrayList<>();
                    signList.add(paramsMap.get("act"));
                    signList.add(paramsMap.get("page"));
                    signList.add(paramsMap.get("propertiesid"));
                    signList.add(timestamp);
                    for (int i = 0; i < signList.size(); i++) {
                        Log.i("sign",signList.get(i));
                    }
                    String signature = StringSortSignUtil.sign(signList);
                    paramsMap.put("signature", signature);
                    paramsMap.put("timestamp", timestamp);
                    Log.i("sign",signature);
                    // The last argument is true only when page is 1.
                    postProcess(2, "api/play/gamelist", paramsMap, page == 1);
                }else if (resultData.getRequestCode()==10){
                    // Builds the like parameters from the game saved by clickPraise.
                    postProcess(11,"api/play/addlike", GameActivity.getParamsMap(priseApply,timestamp),true);
                }
            }else {
                tip(R.string.net_error);
            }
        }else if( 2 ==resultData.getRequestCode()){
            try {
                JSONObject jsonObject = new JSONObject(resultData.getResult());
                String ret = jsonObject.getString("ret");
                // Only ret "0" is handled; any other ret leaves the list as it was.
                if("0".equals(ret)){
                    JSONObject data = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    JsonApplyEntity jsonApplyEntity = gson.fromJson(data.toString(), JsonApplyEntity.class);
                    List<Apply> entitylist = jsonApplyEntity.getEntitylist();
                    gameManager.setImgeServer(jsonApplyEntity.getPicurlprefix());
                    moreurl = jsonApplyEntity.getMoreurl();
                    if (!TextUtils.isEmpty(moreurl)&&!TextUtils.equals(moreurl,"#")){
                        ((View)more.getParent()).setVisibility(View.VISIBLE);
                    }else {
                        ((View)more.getParent()).setVisibility(View.GONE);
                    }
                    int sumpage = jsonApplyEntity.getSumpage();
                    // Paging applies only when there is more than one page. Page 1 adds the
                    // load-more footer, and later pages end the loading state. Once the returned
                    // page reaches sumpage, no more loads are offered; for example, sumpage 3 with
                    // page 3 returned calls loadMoreEnd(true).
                    if (sumpage>1){
                        if (page==1){
                            gameManager.addLoadMoreView(this);
                        }else {
                            gameManager.loadMoreComplete();
                        }
                        if (sumpage<=jsonApplyEntity.getPage()){
                            gameManager.getAdapter().loadMoreEnd(true);
                        }

                    }
                    // Entries pass through BaseDataUtil.makeHistoryList under key "4" before they
                    // are appended.
                    List<Apply> list = BaseDataUtil.makeHistoryList(getContext(), entitylist, jsonApplyEntity, "4",this);
                    gameManager.addList(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                tip(R.string.net_error);
                if (page > 1) {
                    page -= 1;
                    gameManager.getAdapter().loadMoreFail();
                }
            }
        }else if (resultData.getRequestCode()==11){
            // On ret "0", the game's attention is set to "1", the list is redrawn, and the id is
            // recorded in ShineconDao.
            BaseModel baseModel = JsonUtil.parseJsonWithGson(resultData.getResult(), BaseModel.class);
            if (TextUtils.equals(baseModel.getRet(),"0")){
                priseApply.setAttention("1");
                gameManager.getAdapter().notifyDataSetChanged();
                ShineconDao.getInstance(getContext()).attention(priseApply.getId());
            }
        }
    }
    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        // Only game-list failures roll back paging. A failed page-1 request leaves page at 1.
        if (requestCode==2){
            if (page>1){
                page-=1;
                gameManager.getAdapter().loadMoreFail();
            }
        }

    }
    @Override
    public void onLoadMoreRequested() {
        // page is raised before the request is sent; onTaskResult and onNetWorkError lower it
        // again if the request fails.
        page+=1;
        getTime(1);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Apply apply = (Apply) adapter.getData().get(position);
        Intent intent = new Intent(getContext(), AppInfoActivity.class);
        intent.putExtra("data", apply);
        startActivity(intent);
    }

    public void more() {
        MobclickAgent.onEvent(getContext(), "gamemore");
        StatisticsUtil statisticsUtil = new StatisticsUtil();
        statisticsUtil.postBaseFragment(this, "openmoregamecount");
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", moreurl);
        // The title extra is a string resource id, not text.
        intent.putExtra("title", R.string.game);
        startActivity(intent);
    }

    /**
     * errorView is set only in the offline path with no cache, which is where this refresh
     * callback is registered.
     */
    @Override
    public void netErrorViewRefresh() {
        getTime(1);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void clickPraise(Apply priseApply) {
        // Kept in a field because the like request is sent only after the timestamp reply for code
        // 10 arrives.
        this.priseApply=priseApply;
        getTime(10);

    }
}
