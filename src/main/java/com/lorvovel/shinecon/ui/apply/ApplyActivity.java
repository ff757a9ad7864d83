/*
 * Shows a paged list of apps, loaded from the server when online or from the rows ShineconDao
 * stores with type "1" when offline, and keeps each row's download state in step with local
 * broadcasts. Every server call takes two steps: getTime asks for a timestamp, and onTaskResult
 * signs the real request with it, so code 1 leads to the list request 2 and code 10 leads to the
 * praise request 11. List results are merged with cached rows, written back to the dao and handed
 * to ApplyManager, which owns the adapter. clickPraise must set priseApply before the code-10
 * timestamp arrives, and the receiver registered in initView is removed in onDestroy.
 */
package com.lorvovel.shinecon.ui.apply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.DefaulEntity;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.apply.JsonApply;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.lisenter.OnPraiseClickLinsenter;
import com.lorvovel.shinecon.ui.WebViewActivity;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.ui.game.GameSearchActivity;
import com.lorvovel.shinecon.util.AppUtil;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.lorvovel.shinecon.widget.NetErrorView;
import com.lorvovel.shinecon.widget.TitleLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class ApplyActivity  extends BaseActivity implements NetErrorView.NetErrorViewLisenter, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, OnPraiseClickLinsenter {
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.header)
    TitleLayout header;

    LocalBroadcastManager localBroadcastManager;
    ApplyManager applyManager;
    /**
     * Page number sent with the list request; it starts at 1 and onLoadMoreRequested raises it
     * before each later request, while page 1 alone adds the load-more view and passes true to
     * postMap.
     */
    int page = 1;
    ViewStubCompat viewStub;
    NetErrorView errorView;
    /**
     * Taken from each list response; the more button's parent is shown only when this is non-empty
     * and not "#".
     */
    String moreurl;
    /**
     * Row whose praise is pending; it is read both when the code-10 timestamp arrives and when
     * code 11 succeeds, so a second click before then changes which row is praised.
     */
    Apply priseApply;

    public ApplyActivity() {
        super(R.layout.activity_shop);
    }

    @Override
    public void initView() {
        MobclickAgent.onEvent(this, "app");
        more.setText(R.string.more_apply);
        header.setTitle(getString(R.string.apply));
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        applyManager = new ApplyManager(this);
        applyManager.setOnItemClick(this);
        applyManager.setOnPraiseClickLinsenter(this);
        applyManager.setAppHandleLisenter(this);
        // Online, the list comes through the timestamp request; offline, cached rows are shown
        // with the image prefix of the first row, and only an empty cache inflates the error view
        // and stores the net_error flag that netErrorViewRefresh reads.
        if (NetWorkUtil.isNetworkConnected(this)) {
            getTime(1);
        } else {
            List<Apply> list = ShineconDao.getInstance(this).queryItems("1");
            if (list != null && list.size() > 0) {
                Apply apply = list.get(0);
                applyManager.setImgeServer(apply.getPicurlprefix());
                applyManager.addList(list);
            } else {
                viewStub = (ViewStubCompat) findViewById(R.id.stub_error);
                errorView = (NetErrorView) viewStub.inflate();
                viewStub.setVisibility(View.VISIBLE);
                errorView.setNetErrorViewLisenter(this);
                SPUtil.saveboolean("net_error", true);
            }
        }
        // The three actions match the receiver's branches; registering on both paths means
        // onDestroy always has a registration to remove.
        IntentFilter filter = new IntentFilter();
        filter.addAction("downLoad_progress");
        filter.addAction("downLoad_pouse");
        filter.addAction("downLoad_prepare");
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing the last item and adding it back leaves the order unchanged; the full notify
        // makes bound rows run convert again, so statuses from AppUtil.getStatus pick up installs
        // or downloads that changed while paused.
        if(applyManager!=null){
            BaseQuickAdapter adapter=applyManager.getAdapter();
            List<Apply> datas=adapter.getData();
           int size=datas.size();
           if(size>0){
               Apply temp=datas.get(size-1);
               datas.remove(temp);
               datas.add(temp);
               adapter.notifyDataSetChanged();
           }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each branch finds the first row with the broadcast Apply's id and updates only that
            // row; an id not in the list changes nothing. Downkg becomes "2" on prepare, "1" on
            // progress and "0" on pause, which convert shows as connect text, a percentage or the
            // status text.
            if (TextUtils.equals(intent.getAction(), "downLoad_prepare")) {
                Apply apply = intent.getParcelableExtra("data");
                BaseQuickAdapter adapter = applyManager.getAdapter();
                List<Apply> applyList = adapter.getData();
                for (int i = 0; i < applyList.size(); i++) {
                    Apply temp = applyList.get(i);
                    if (TextUtils.equals(apply.getId(), temp.getId())) {
                        temp.setDownkg("2");
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }

            } else if (TextUtils.equals(intent.getAction(), "downLoad_progress")) {
                Apply apply = intent.getParcelableExtra("data");
                long totalBytes = intent.getLongExtra("totalBytes", TextUtils.isEmpty(apply.getSoftsize()) ? -1 : Long.parseLong(apply.getSoftsize()));
                long progress = totalBytes == 0 ? 0 : intent.getLongExtra("sofarBytes", 0) * 100 / totalBytes;
                BaseQuickAdapter adapter = applyManager.getAdapter();
                List<Apply> applyList = adapter.getData();
                for (int i = 0; i < applyList.size(); i++) {
                    Apply temp = applyList.get(i);
                    if (TextUtils.equals(apply.getId(), temp.getId())) {
                        // The row takes the progress string carried by the broadcast Apply;
                        // convert parses it as a float and cuts it to whole percent.
                        temp.setProgress(apply.getProgress());
                        temp.setDownkg("1");
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else if (TextUtils.equals(intent.getAction(), "downLoad_pouse")) {
                Apply apply = intent.getParcelableExtra("data");
                BaseQuickAdapter adapter = applyManager.getAdapter();
                List<Apply> applyList = adapter.getData();
                for (int i = 0; i < applyList.size(); i++) {
                    Apply temp = applyList.get(i);
                    if (TextUtils.equals(apply.getId(), temp.getId())) {
                        // Pause keeps the downloaded size and progress so convert can show
                        // continue with the saved fraction.
                        temp.setSoftDownsize(apply.getSoftDownsize());
                        temp.setProgress(apply.getProgress());
                        temp.setDownkg("0");
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void netErrorViewRefresh() {
        // errorView is set only on the offline path that registers this listener; the analytics
        // event fires only if initView stored the net_error flag.
        getTime(1);
        if (errorView.getVisibility() == View.VISIBLE)
            errorView.setVisibility(View.GONE);
        if (SPUtil.getBoolean("net_error")) {
            MobclickAgent.onEvent(this, "network_error");
        }
    }

    @Override
    public void onTaskResult(ResultData data) {
        super.onTaskResult(data);
        // Codes 1 and 10 both parse a timestamp reply; any status other than "1" shows the network
        // error tip and sends nothing.
        if (1 == data.getRequestCode() || 10 == data.getRequestCode()) {
            BaseModel<TimesTamp> baseModel = JsonUtil.fromJson(data.getResult(), TimesTamp.class);
            String status = baseModel.getStatus();
            if (TextUtils.equals(status, "1")) {
                String string = baseModel.getEntity().getTimestamp();
                if (data.getRequestCode() == 1) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("m", "softlistanapi");
                    params.put("act", "softlist");
                    params.put("page", String.valueOf(page));
                    params.put("appid", SoUtil.getAppId());
                    // The signature covers act, page and the timestamp in that order; m and appid
                    // are sent but not signed, and signature and timestamp are added after
                    // signing.
                    List<String> paramters = new ArrayList<>();
                    paramters.add(params.get("act"));
                    paramters.add(params.get("page"));
                    paramters.add(string);
                    for (int i = 0; i < paramters.size(); i++) {
                        Log.i("sign", paramters.get(i));
                    }
                    String sgin = StringSortSignUtil.sign(paramters);
                    params.put("signature", sgin);
                    params.put("timestamp", string);
                    Log.i("sign", sgin);
                    // The third argument is true only for the first page.
                    postMap(2, params, page==1?true:false);

                } else if (data.getRequestCode() == 10) {
                    // The praise request is signed over act, id and the timestamp and answers as
                    // code 11.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("m", "softlistiosapi");
                    params.put("act", "softpraise");
                    params.put("id", priseApply.getId());
                    List<String> paramters = new ArrayList<>();
                    paramters.add(params.get("act"));
                    paramters.add(params.get("id"));
                    paramters.add(string);
                    String sgin = StringSortSignUtil.sign(paramters);
                    params.put("signature", sgin);
                    params.put("timestamp", string);
                    postMap(11, params);
                }
            } else {
                tip(R.string.net_error);
            }

        } else if (data.getRequestCode() == 2) {
            JsonApply jsonApply = JsonUtil.parseJsonWithGson(data.getResult(), JsonApply.class);
            String status = jsonApply.getStatus();
            String msg = jsonApply.getMsg();
            // With status "1", messages 50001 and 50002 show a tip and end load-more; any other
            // message carries a page of rows.
            if (TextUtils.equals(status, "1")) {
                if (TextUtils.equals(msg, "50001")) {
                    tip(R.string.pageout);
                    applyManager.getAdapter().loadMoreEnd(true);
                } else if (TextUtils.equals(msg, "50002")) {
                    tip(R.string.no_data);
                    applyManager.getAdapter().loadMoreEnd(true);
                } else {
                    List<Apply> list = jsonApply.getEntitylist();
                    DefaulEntity entity = jsonApply.getEntity();
                    applyManager.setImgeServer(entity.getPicurlprefix());
                    moreurl = entity.getMoreurl();
                    if (!TextUtils.isEmpty(moreurl) && !TextUtils.equals(moreurl, "#"))
                        ((View) more.getParent()).setVisibility(View.VISIBLE);
                    else
                        ((View) more.getParent()).setVisibility(View.GONE);
                    // Each server row takes attention, ifdown, open count and the cached softsize
                    // as last size from its cache row, then is stored with type "1", the type the
                    // offline path in initView reads back.
                    for (Apply temp : list) {
                        // Copies the server size before any cache fields are merged; convert shows
                        // this value and uses softsize for the partial-download fraction.
                        temp.setServerSoftSize(temp.getSoftsize());
                        Apply tempDot=ShineconDao.getInstance(this).queryItem(temp.getId());
                        temp.setPicurlprefix(entity.getPicurlprefix());
                        temp.setMoreUrl(entity.getMoreurl());
                        if (tempDot!= null) {
                            temp.setAttention(tempDot.getAttention());
                            temp.setIfdown(tempDot.getIfdown());
                            temp.setLastSoftSize(tempDot.getSoftsize());
                            temp.setOpenCount(tempDot.getOpenCount());
                        }
                        boolean isInstall=AppUtil.isAvilible(this,temp.getPackname());
                        // Runs before ifInstall is set, with the cache row, which may be null, and
                        // the merged row.
                        StatisticsUtil.installStatistics(tempDot,temp,isInstall,this);
                        // An installed app is marked "1"; otherwise the cached install flag is
                        // kept, or "0" with no cache row, and only then are the cached download
                        // size, progress and downkg restored.
                        if (isInstall)
                            temp.setIfInstall("1");
                        else {
                            if(tempDot==null)
                                temp.setIfInstall("0");
                            else
                                temp.setIfInstall(tempDot.getIfInstall());
                            if(tempDot!=null) {
                                temp.setSoftDownsize(tempDot.getSoftDownsize());
                                temp.setProgress(tempDot.getProgress());
                                temp.setDownkg(tempDot.getDownkg());
                            }
                        }
                        temp.setType("1");
                        ShineconDao.getInstance(this).insert(temp);
                    }
                    // The first non-empty page adds the load-more view and later pages complete
                    // the pending load; an empty list leaves the adapter as it is.
                    if (list.size() > 0) {
                        if(page==1)
                            applyManager.addLoadMoreView(this);
                        else
                            applyManager.loadMoreComplete();
                        applyManager.addList(list);
                    }
                    // For example sumpage 3 and page 3 ends load-more, so onLoadMoreRequested is
                    // not called again.
                    if (entity.getSumpage() <= entity.getPage())
                        applyManager.getAdapter().loadMoreEnd(true);
                }
            } else {
                // Failure messages other than 40003 and 40001 show nothing.
                if (TextUtils.equals(msg, "40003"))
                    tip(R.string.sign_timeout1);
                else if (TextUtils.equals(msg, "40001"))
                    tip(R.string.sign_error1);


            }
        }else if(data.getRequestCode()==11){
            BaseModel baseModel = JsonUtil.parseJsonWithGson(data.getResult(), BaseModel.class);
            String status = baseModel.getStatus();
            String msg = baseModel.getMsg();
            // Success marks the row locally, rebinds every row so its icon changes, and records it
            // in the dao so the next merge keeps the attention.
            if (TextUtils.equals(status, "1")) {
                priseApply.setAttention("1");
                applyManager.getAdapter().notifyDataSetChanged();
                ShineconDao.getInstance(this).attention(priseApply.getId());
            } else {
                if (TextUtils.equals(msg, "60001")) {
                    Log.i("error", "no applyId");
                }
            }
        }
    }

    @OnClick(R.id.search)
    void search() {
        Intent intent=new Intent(this,GameSearchActivity.class);
        // Search is opened with source 0, while the detail screen in onItemClick gets source 1.
        intent.putExtra("source",0);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request, so the code-2 reply handles the next page.
        page++;
        getTime(1,false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Apply apply = (Apply) adapter.getData().get(position);
        Intent intent=new Intent(this,AppInfoActivity.class);
        intent.putExtra("data",apply);
        intent.putExtra("source",1);
        startActivity(intent);
    }

    @OnClick(R.id.more)
    void more() {
        MobclickAgent.onEvent(this, "appmore");
        new StatisticsUtil().postBaseActivity(this,"openmoresoftcount");
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", moreurl);
        // The title extra is the string resource id, passed as an int.
        intent.putExtra("title", R.string.apply);
        startActivity(intent);
    }

    @Override
    public void clickPraise(Apply apply) {
        // ApplyManager calls this only when the row's attention is empty or "0".
        priseApply = apply;
        getTime(10);
    }
}
