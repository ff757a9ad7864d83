/*
 * Shows one page-at-a-time list of Apply items for the category given by the "type" argument. Each
 * page is fetched with a signed request, then merged with the local database record and the
 * device's install state before it goes into the HomeManager adapter. A tap opens a 360 video or a
 * web page by routing code, launches an installed app, or shows a download dialog for an app that
 * isn't installed. Local broadcasts about download prepare, progress and pause update the matching
 * rows in place. The page counter is shared by the first load, load-more, and the network-error
 * rollback.
 */
package com.lorvovel.shinecon.fragment.home;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.dialog.DownloadDialog;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.apply.JsonApplyEntity;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.ui.WebViewActivity;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.ui.base.BaseFragmentActivity;
import com.lorvovel.shinecon.ui.play.bdplayer.MD360Player2Activity;
import com.lorvovel.shinecon.util.AppUtil;
import com.lorvovel.shinecon.util.DateUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Created in onViewCreated. It owns the adapter whose data list every click, result and
     * broadcast handler reads and edits, and it keeps the image and dialog server prefixes from
     * the last loaded page.
     */
    HomeManager homeManager;
    /**
     * Created on the first tap on an app that isn't installed, then reused for later taps;
     * onResume dismisses it when the user comes back.
     */
    DownloadDialog downloadDialog;


    public HomeFragment() {
        super(R.layout.layout_recycleview);
    }

    /**
     * Category from the "type" argument, sent as the "attribute" request parameter.
     */
    int id;
    /**
     * One-based number of the last requested page: onLoadMoreRequested raises it before the
     * request and onNetWorkError lowers it again when that request fails.
     */
    int page = 1;

    @Override
    protected void initView(View view) {
        // The fragment needs an arguments bundle; a missing "type" key gives category 0.
        id = getArguments().getInt("type", 0);
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downLoad_progress");
        intentFilter.addAction("downLoad_pouse");
        intentFilter.addAction("downLoad_prepare");
        // Registers for the same three actions the receiver below tests; onDestroy unregisters it.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing this fragment as the handler wires the per-row download control to it, because
        // HomeManager hands the handler to each row's OnItemClickLisenter.
        homeManager = new HomeManager(this);
        homeManager.setAppHandleLisenter(this);
        homeManager.setOnItemClick(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes straight into the adapter's data list, which holds only
                // Apply items.
                Apply apply = (Apply) homeManager.getAdapter().getData().get(position);
                String routing = apply.getRouting();
                // Routing "13" and "12" are streamed content and need the network; any other
                // routing value is treated as an app identified by its package name.
                if (TextUtils.equals("13", routing) || TextUtils.equals("12", routing)) {
                    if (NetWorkUtil.isNetworkConnected(getContext())) {
                        if (getContext() instanceof BaseActivity) {
                            // The "open" statistic is posted through whichever base activity type
                            // hosts the fragment; under any other host nothing is posted.
                            new StatisticsUtil().postBaseActivity(((BaseActivity) getContext()), "resourceindexlist", apply.getObjid(), apply.getObjcid(),apply.getObjpinid(), apply.getRid(), "open");
                        } else if (getContext() instanceof BaseFragmentActivity) {
                            new StatisticsUtil().postBaseFragmentActivity(((BaseFragmentActivity) getContext()), "resourceindexlist", apply.getObjid(), apply.getObjcid(),apply.getObjpinid(), apply.getRid(), "open");
                        }
                        if (TextUtils.equals(routing, "13")) {
                            String weburl = apply.getMp4url();
                            // The mp4 address is passed both as a parsed Uri and as the plain
                            // string.
                            MD360Player2Activity.startVideo(getContext(), Uri.parse(apply.getMp4url()), weburl, apply.getIndextitle(), true,apply.getObjid());
                        } else if (TextUtils.equals(routing, "12")) {
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("url", apply.getWeburl());
                            intent.putExtra("title", apply.getIndextitle());
                            startActivity(intent);
                        }
                    } else {
                        tip(R.string.net_connect_error);
                    }
                } else {
                    if (AppUtil.isAvilible(getContext(), apply.getPackname())) {
                        // For an installed app the statistic is posted only when online, but the
                        // app is launched even offline.
                        if (NetWorkUtil.isNetworkConnected(getContext())) {
                            if (getContext() instanceof BaseActivity) {
                                new StatisticsUtil().postBaseActivity(((BaseActivity) getContext()), "resourceindexlist", apply.getObjid(), apply.getObjcid(),apply.getObjpinid(), apply.getRid(), "open");
                            } else if (getContext() instanceof BaseFragmentActivity) {
                                new StatisticsUtil().postBaseFragmentActivity(((BaseFragmentActivity) getContext()), "resourceindexlist", apply.getObjid(), apply.getObjcid(),apply.getObjpinid(), apply.getRid(), "open");
                            }
                        }
                        // Routing "10" with no activity name starts the package's own launch
                        // entry. Every other case builds an explicit component from the package
                        // and activity names and sets the stored action.
                        if (TextUtils.equals("10", routing) && TextUtils.isEmpty(apply.getActivityName())) {
                            AppUtil.doStartApplicationWithPackageName(getContext(), apply.getPackname(), apply);
                        } else {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(apply.getPackname(), apply
                                    .getActivityName()));
                            intent.setAction(apply.getActionname());
                            getContext().startActivity(intent);
                        }
                        // Records which app was opened and when; setOpenAppId and setOpenAppTime
                        // write the same fields from outside this click path.
                        openAppId = apply.getId();
                        openAppTime = DateUtil.getCurrentTime();
                        ShineconDao.getInstance(getContext()).open(apply);
                    } else {
                        if (downloadDialog == null) {
                            downloadDialog = new DownloadDialog(getContext());
                        }
                        // The dialog gets the item, the dialog image prefix saved from the latest
                        // page result, and this fragment.
                        downloadDialog.setApply(apply, homeManager.getDialogServer(), HomeFragment.this);
                        if (!downloadDialog.isShowing()) {
                            downloadDialog.show();
                        }
                    }
                }
            }
        });

        // Loads page 1, with false as isProcess. A view made again for this fragment starts
        // with an empty adapter, so paging starts over too.
        page = 1;
        getData(false);

    }

    @Override
    public void onResume() {

        super.onResume();
        // Guards against a resume before onViewCreated has built the manager.
        if (homeManager != null) {
            BaseQuickAdapter adapter = homeManager.getAdapter();
            List<Apply> applys = adapter.getData();
            int size = applys.size();
            if (size > 0) {
                // Taking the last item out and appending it again keeps the order, so [A, B, C]
                // stays [A, B, C]. Together with notifyDataSetChanged this rebinds every row, and
                // each rebind reruns AppUtil.getStatus, so installs or uninstalls done while the
                // app was away show up.
                Apply apply = applys.get(size - 1);
                applys.remove(apply);
                applys.add(apply);
                adapter.notifyDataSetChanged();
            }

            // Closes the download dialog when the user returns, for example from an installer.
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
        }

    }

    /**
     * Request code 2 ties this call to the handling in onTaskResult and onNetWorkError. The
     * signature covers only act, page and timestamp, added in that order; "m" and "attribute" are
     * sent without being signed.
     */
    private void getData(boolean isProcess) {
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "resourceindexapi");
        params.put("page", String.valueOf(page));
        params.put("attribute", String.valueOf(id));
        params.put("act", "resourceindexlist");
        List<String> data = new ArrayList<>();
        data.add(params.get("act"));
        data.add(params.get("page"));
        // The same timestamp is signed and sent as a parameter, so both describe one request.
        String timestamp = String.valueOf(System.currentTimeMillis());
        data.add(timestamp);
        String sign = StringSortSignUtil.sign(data);
        params.put("timestamp", timestamp);
        params.put("signature", sign);
        postProcess(2, "api/play/resourceindexlist", params, isProcess);
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        super.onTaskResult(resultData);
        if (resultData.getRequestCode() == 2) {
            String data = resultData.getResult();
            try {
                JSONObject jsonObject = new JSONObject(data);
                String ret = jsonObject.getString("ret");
                if ("0".equals(ret)) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();

                    JsonApplyEntity jsonApplyEntity = gson.fromJson(jsonData.toString(), JsonApplyEntity.class);
                    // The server's desc value picks the ordering in descApplys, where 0 keeps the
                    // server order.
                    int sortType = jsonApplyEntity.getDesc();
                    List<Apply> applys = descApplys(sortType, jsonApplyEntity.getEntitylist());
                    // The prefixes are stored on the manager before rows are added, so rows bound
                    // by addList already load images from this page's server.
                    String imgeServer = jsonApplyEntity.getImgurlprefix();
                    homeManager.setImgeServer(imgeServer);
                    String dialpgserver = jsonApplyEntity.getPicurlprefix();
                    homeManager.setDialogServer(dialpgserver);
                    for (int i = 0; i < applys.size(); i++) {
                        Apply apply = applys.get(i);
                        // Merges local state by id. Attention, download flag, last size, open
                        // count, and the page's picture and "more" URLs are set only when a
                        // database record exists.
                        Apply dbApply = ShineconDao.getInstance(getContext()).queryItem(apply.getId());
                        if (dbApply != null) {
                            apply.setAttention(dbApply.getAttention());
                            apply.setIfdown(dbApply.getIfdown());
                            apply.setLastSoftSize(dbApply.getSoftsize());
                            apply.setPicurlprefix(jsonApplyEntity.getPicurlprefix());
                            apply.setMoreUrl(jsonApplyEntity.getMoreurl());
                            apply.setOpenCount(dbApply.getOpenCount());

                        }
                        // ifInstall becomes "1" when the package is installed, "0" when it isn't
                        // installed and has no record, and "2" when it isn't installed but a
                        // record exists. Only in the two not-installed cases are the stored
                        // download size and progress copied over.
                        boolean install = AppUtil.isAvilible(getContext(), apply.getPackname());
                        if (install) {
                            apply.setIfInstall("1");
                        } else {
                            if (dbApply == null) {
                                apply.setIfInstall("0");
                            } else {
                                apply.setIfInstall("2");
                            }

                            if (dbApply != null) {
                                apply.setSoftDownsize(dbApply.getSoftDownsize());
                                apply.setProgress(dbApply.getProgress());
                            }
                        }
                    }
                    // An empty page changes nothing. With sumpage 3: page 1 adds the load-more
                    // view, page 2 completes the load, and page 3 completes and then calls
                    // loadMoreEnd(true) because 3 <= 3. When sumpage is 1 or less, no load-more
                    // view is added.
                    if (applys.size() > 0) {
                        if (jsonApplyEntity.getSumpage() > 1) {
                            if (page == 1) {
                                homeManager.addLoadMoreView(this);

                            } else {
                                homeManager.loadMoreComplete();
                            }
                            if (jsonApplyEntity.getSumpage() <= jsonApplyEntity.getPage()) {
                                homeManager.getAdapter().loadMoreEnd(true);
                            }
                        }
                        homeManager.addList(applys);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    // sort 1: apps not yet installed first, installed ones after
    private List<Apply> descApplys(int sort, List<Apply> applyList) {
        // Sort 0 and a null list both return the input as it is.
        if (sort == 0) {
            return applyList;
        }
        if (applyList == null) {
            return applyList;
        }
        switch (sort) {
            case 1:

                // applyOn collects items whose package isn't installed and applyNo collects
                // installed ones, each keeping server order. So [A installed, B not, C not]
                // becomes [B, C, A].
                List<Apply> applyOn = new ArrayList<>();
                List<Apply> applyNo = new ArrayList<>();
                for (Apply apply : applyList) {
                    if (AppUtil.isAvilible(getContext(), apply.getPackname())) {
                        applyNo.add(apply);
                    } else {
                        applyOn.add(apply);
                    }
                }
                applyOn.addAll(applyNo);
                return applyOn;
        }
        // Sort values other than 0 and 1 keep the server order.
        return applyList;
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter moves before the request. If page 2 fails, onNetWorkError sets it back to 1
        // so the retry asks for page 2 again.
        page++;
        getData(false);
    }

    @Override
    public void onNetWorkError(int requestCode) {
        super.onNetWorkError(requestCode);
        if (requestCode == 2) {
            // Only load-more failures roll back. A failed first page leaves page at 1 and the
            // adapter untouched.
            if (page > 1) {
                page--;
                homeManager.getAdapter().loadMoreFail();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so the receiver stops touching the adapter once
        // the fragment is destroyed.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    public void setOpenAppId(String openAppId){
        this.openAppId = openAppId;
    }

    public void setOpenAppTime( String openAppTime) {
        this.openAppTime = openAppTime;
    }

    LocalBroadcastManager localBroadcastManager;
    /**
     * Each action finds rows by id, changes them in place, and refreshes only that row; an open
     * dialog gets the updated item. It sets downkg to "2" on prepare, "1" while downloading and
     * "0" on pause, which are the values HomeManager.doDownLoad switches on.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "downLoad_prepare")) {
                // The broadcast carries the Apply under "data"; only its id and softsize are used
                // here.
                Apply apply = intent.getParcelableExtra("data");
                BaseQuickAdapter baseQuickAdapter = homeManager.getAdapter();
                List<Apply> datas = baseQuickAdapter.getData();
                for (int i = 0; i < datas.size(); i++) {
                    Apply apply1 = datas.get(i);
                    if (TextUtils.equals(apply.getId(), apply1.getId())) {
                        apply1.setDownkg("2");
                        apply1.setSoftsize(apply.getSoftsize());
                        baseQuickAdapter.notifyItemChanged(i);
                        if (downloadDialog != null) {
                            if (downloadDialog.isShowing()) {
                                downloadDialog.setDownLoadApply(apply1);
                            }
                        }
                    }
                }

            } else if (TextUtils.equals(intent.getAction(), "downLoad_progress")) {
                Apply _apply = intent.getParcelableExtra("data");
                long sofar = intent.getLongExtra("sofarBytes", 0);
                // When no "totalBytes" extra is present, the total falls back to softsize, or to
                // -1 when softsize is empty. Progress is a whole percent: 512 of 2048 bytes gives
                // 25, and a zero total gives 0.
                long all = intent.getLongExtra("totalBytes", TextUtils.isEmpty(_apply.getSoftsize()) ? -1 : Long.parseLong(_apply.getSoftsize()));
                int progress = all == 0 ? 0 : (int) (sofar * 100 / all);
                BaseQuickAdapter adapter = homeManager.getAdapter();
                List<Apply> basequickDatas = adapter.getData();
                for (int i = 0; i < basequickDatas.size(); i++) {
                    Apply apply1 = basequickDatas.get(i);
                    if (TextUtils.equals(_apply.getId(), apply1.getId())) {
                        apply1.setProgress(String.valueOf(progress));
                        apply1.setDownkg("1");
                        apply1.setSoftsize(_apply.getSoftsize());
                        adapter.notifyItemChanged(i);
                        if (downloadDialog != null) {
                            if (downloadDialog.isShowing())
                                downloadDialog.setDownLoadApply(apply1);
                        }
                        // Posts the "down" statistic once a broadcast reports 100 percent and the
                        // broadcast item's rid equals the row's.
                        if (progress == 100 && TextUtils.equals(_apply.getRid(),apply1.getRid())) {
                            if(getContext() instanceof BaseActivity){
                                new StatisticsUtil().postBaseActivity(((BaseActivity) getContext()),"resourceindexlist",_apply.getObjid(),_apply.getObjcid(),_apply.getObjpinid(),_apply.getRid(),"down");
                            }else if(getContext() instanceof BaseFragmentActivity){
                                new StatisticsUtil().postBaseFragmentActivity(((BaseFragmentActivity) getContext()),"resourceindexlist",_apply.getObjid(),_apply.getObjcid(),_apply.getObjpinid(),_apply.getRid(),"down");
                            }
                        }
                    }
                }

            } else if (TextUtils.equals(intent.getAction(), "downLoad_pouse")) {
                Apply apply = intent.getParcelableExtra("data");
                BaseQuickAdapter baseQuickAdapter = homeManager.getAdapter();
                List<Apply> basequickDatas = baseQuickAdapter.getData();
                for (int i = 0; i < basequickDatas.size(); i++) {
                    Apply apply1 = basequickDatas.get(i);
                    if (TextUtils.equals(apply.getId(), apply1.getId())) {
                        // A pause copies the downloaded byte count and the stored progress from
                        // the broadcast, so the paused ring keeps its position.
                        apply1.setSoftDownsize(apply.getSoftDownsize());
                        apply1.setProgress(apply.getProgress());
                        apply1.setDownkg("0");
                        apply1.setSoftsize(apply.getSoftsize());
                        baseQuickAdapter.notifyItemChanged(i);
                        if (downloadDialog != null) {
                            if (downloadDialog.isShowing())
                                downloadDialog.setDownLoadApply(apply1);
                        }
                    }
                }
            }
        }
    };
}
