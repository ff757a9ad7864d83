/*
 * Shows the details page of one app and drives its download button. initView checks the network,
 * picks an ad banner from a saved switch, and takes the app id from the intent's Apply or its
 * soft_id extra. It then calls getTime(1), whose result comes back to onTaskResult as request 1
 * and, on success, starts request 2 for the app's details. The request-2 handler fills the views,
 * sets the button label from the install status and the downkg flag, and only then registers a
 * local broadcast receiver. That receiver keeps the label and downkg in step with download
 * broadcasts whose Apply has the same id.
 */
package com.lorvovel.shinecon.ui.apply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.ViewStubCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.AdSwitch;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.apply.BlueDevice;
import com.lorvovel.shinecon.entity.user.TimesTamp;
import com.lorvovel.shinecon.lisenter.DownloadCountEvent;
import com.lorvovel.shinecon.lisenter.OnItemClickLisenter;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.AppUtil;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.ImageLoader;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.widget.NetErrorView;
import com.lorvovel.shinecon.widget.TitleLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements the error view's listener so that a tap on refresh in the offline view restarts the
 * request chain through netErrorViewRefresh.
 */
public class AppInfoActivity extends BaseActivity implements NetErrorView.NetErrorViewLisenter {
    TextView mark, name, size, downCount, score, info, download;
    ImageView icon;
    View mll;
    View dLayout;
    View llSize;
    ImageLoader imageLoader;
    /**
     * id is the app id sent with request 2; downkg is the download state flag carried in from the
     * intent's Apply ("1" shows a percentage, "2" connecting, and the receiver writes "0" on
     * pause).
     */
    String id, downkg;
    Apply theApply;
    AppInfoImageManager appInfoImageManager;
    BlueDeviceManager blueDeviceManager;
    LocalBroadcastManager localBroadcastManager;
    TitleLayout header;
    NetErrorView errorView;
    ViewStubCompat viewStub;
    /**
     * Container for whichever ad view is created; the baidu ad failure handler hides it.
     */
    RelativeLayout yourOriginnalLayout;
    BannerView bv;
    AdView adView;
    /**
     * Cache directory that AppUtil.getStatus uses to decide whether the app can be opened,
     * installed or is still downloading.
     */
    String downLoadPath;

    /**
     * Registers with the default EventBus when the object is built, before onCreate; onDestroy
     * removes the registration.
     */
    public AppInfoActivity() {
        super(R.layout.activity_down_info);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initView() {

        imageLoader = new ImageLoader(this);
        getIntent().getIntExtra("source", 0);
        // When online, getTime(1) starts the chain; the "net_error" flag saved by the offline
        // branch below makes an online visit report a "network_error" event.
        if (NetWorkUtil.isNetworkConnected(this)) {
            getTime(1);
            if (SPUtil.getBoolean("net_error")) {
                MobclickAgent.onEvent(this, "network_error");
            }
        } else {
            // Offline: the error stub is inflated and this activity is set as its listener, so
            // errorView is non-null only on this path and netErrorViewRefresh is reached only from
            // here.
            viewStub = (ViewStubCompat) this.findViewById(R.id.stub_error);
            errorView = (NetErrorView) viewStub.inflate();
            viewStub.setVisibility(View.VISIBLE);
            errorView.setNetErrorViewLisenter(this);
            SPUtil.saveboolean("net_error", true);

        }

        // The ad type comes from the object saved under "swtich_ad". "baidu" builds an AdView,
        // "qq" a BannerView, and a null switch, any other type or no network shows no ad.
        AdSwitch adSwitch = (AdSwitch) SPUtil.getObjectFromShare("swtich_ad");
        if (adSwitch != null && NetWorkUtil.isNetworkConnected(AppInfoActivity.this)) {
            String type = adSwitch.getAdType();
            if (TextUtils.equals(type, "baidu")) {
                baiduAd();
            } else if (TextUtils.equals(type, "qq")) {
                txAd();
            }
        }

        downLoadPath = ShineconApplication.getApp().getCachePath();
        theApply = this.getIntent().getParcelableExtra("data");
        // The intent title is shown first and is replaced by the Apply's title when an Apply extra
        // is present. An Apply's id wins over soft_id, and with neither extra id stays null.
        String specifyId = this.getIntent().getStringExtra("soft_id");
        String title = getIntent().getStringExtra("title");
        header.setTitle(title);

        if (theApply != null) {
            id = theApply.getId();
            downkg = theApply.getDownkg();
            header.setTitle(theApply.getTitle());
        } else if (specifyId != null) {
            id = specifyId;
        }

        // Both managers are created here because the request-2 handler fills the image gallery and
        // onDestroy unregisters through localBroadcastManager.
        appInfoImageManager = new AppInfoImageManager(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

    }

    /**
     * The banner must be built and attached to the container before loadAD is called on it.
     */
    private void txAd() {
        initBanner();
        bv.loadAD();
    }

    /**
     * 注册Banner广告条
     */
    private void initBanner() {
        // 广告条
        bv = new BannerView(this, com.qq.e.ads.banner.ADSize.BANNER,
                "YOUR_GDT_APP_ID",
                "YOUR_GDT_BANNER_POS_ID");
        bv.setRefresh(30); // 广告条自动刷新间隔时间

        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                Log.i(
                        "AD_DEMO",
                        String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(),
                                error.getErrorMsg()));
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        yourOriginnalLayout.addView(bv);
    }


    /**
     * Builds the AdView with a white action-bar theme, logs its callbacks, and adds it to the ad
     * container sized from the screen.
     */
    private void baiduAd() {
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);

        adView = new AdView(this, "YOUR_BAIDU_AD_PLACE_ID");
        adView.setListener(new AdViewListener() {
            public void onAdSwitch() {
                Log.w("", "onAdSwitch");
            }

            public void onAdShow(JSONObject info) {
                Log.w("", "onAdShow " + info.toString());
            }

            public void onAdReady(AdView adView) {
                Log.w("", "onAdReady " + adView);
            }

            public void onAdFailed(String reason) {
                Log.w("", "onAdFailed " + reason);

                // A failed ad hides the whole container, so no empty space is left on the page.
                yourOriginnalLayout.setVisibility(View.GONE);
            }

            public void onAdClick(JSONObject info) {
            }

            public void onAdClose(JSONObject arg0) {
                Log.w("", "onAdClose");
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // The shorter screen side is the portrait width in either orientation. For example,
        // 1080×1920 gives 1080 and an ad height of 3*1080/20 = 162 px.
        int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);

        // 广告高度为宽度的 3/20
        int adHeight = 3 * screenWidth / 20;
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                screenWidth, adHeight);
        // Index 0 makes the ad the container's first child.
        yourOriginnalLayout.addView(adView, 0, rlp);
    }

    /**
     * Handles both steps of the chain: request 1 (timestamp) gates request 2 (details), and
     * request 2 fills the page.
     */
    @Override
    public void onTaskResult(ResultData result) {
        super.onTaskResult(result);
        int requestCode = result.getRequestCode();
        if (requestCode == 1) {
            String resultv = result.getResult();
            BaseModel baseModel = JsonUtil.fromJson(resultv, TimesTamp.class);
            String status = baseModel.getStatus();
            // Request 1 succeeds when its status is "1"; any other status only shows the network
            // error tip.
            if (TextUtils.equals(status, "1")) {
                ((TimesTamp) baseModel.getEntity()).getTimestamp();
                HashMap<String, String> params = new HashMap<>();
                params.put("m", "softmemoapi");
                params.put("act", "softmemo");
                params.put("id", id);
                // Sends the app id; the reply comes back here with request code 2.
                postProcess(2, "api/play/softinfo", params, true);
            } else {
                tip(R.string.net_error);
            }
        } else if (requestCode == 2) {
            BaseModel baseModel = JsonUtil.fromJson(result.getResult(), Apply.class);
            String status = baseModel.getRet();
            // Request 2 signals success with ret "0", unlike request 1's status field; any other
            // ret leaves the page hidden with no tip.
            if (TextUtils.equals(status, "0")) {
                theApply = (Apply) baseModel.getEntity();
                // The server's Apply replaces the intent's copy, so the downkg read in initView is
                // copied onto it for the status logic below.
                theApply.setDownkg(downkg);
                name.setText(theApply.getTitle());
                imageLoader.loadImage(theApply.getPicurlprefix() + theApply.getPicurl(), icon);

                // The tag's border and text share one color, so incocolor must be a string
                // Color.parseColor accepts, such as "#RRGGBB"; an empty tag hides the badge.
                GradientDrawable gd = (GradientDrawable) mark.getBackground();

                if (TextUtils.isEmpty(theApply.getTagname())) {
                    mark.setVisibility(View.GONE);

                } else {
                    mark.setVisibility(View.VISIBLE);
                    mark.setText(theApply.getTagname());
                    gd.setStroke(1, Color.parseColor(theApply.getIncocolor()));
                    mark.setTextColor(Color.parseColor(theApply.getIncocolor()));
                }

                if (!TextUtils.isEmpty(theApply.getSoftsize())) {
                    // softsize holds a byte count as a decimal string, formatted by
                    // AppUtil.bytes2kb.
                    String sizes = AppUtil.bytes2kb(Long.parseLong(theApply.getSoftsize()));
                    size.setText(sizes);
                }
                String downc = theApply.getDownnum();
                if (!TextUtils.isEmpty(downc)) {
                    // Counts below 10000 are shown in full. Larger counts are shown in units of
                    // 10000 with one truncated decimal: 123456 gives 12 and 3456/1000 = 3, so
                    // "12.3" plus the wan suffix.
                    int downcc = Integer.parseInt(downc);
                    if (downcc < 10000) {
                        downCount.setText(String.valueOf(downcc) + this.getString(R.string.persondownload));
                    } else {
                        int wan = downcc / 10000;
                        int xiaoshu = (downcc % 10000) / 1000;
                        downCount.setText(wan + "." + xiaoshu + this.getString(R.string.wan) + this.getString(R.string.persondownload));
                    }
                }
                String scores = theApply.getGradenum();
                if (!TextUtils.isEmpty(scores)) {
                    score.setText(scores + this.getString(R.string.score));
                }
                info.setText(Html.fromHtml(theApply.getMemo()));
                List<BlueDevice> blueDeviceslist = theApply.getBluehandlist();
                // With devices, the device section is shown. Without them it is hidden, and the
                // size row gets a 13 dp top margin so it keeps its spacing.
                if (blueDeviceslist != null && blueDeviceslist.size() != 0) {
                    dLayout.setVisibility(View.VISIBLE);
                    blueDeviceManager = new BlueDeviceManager(this, R.id.d_recycler_view);
                    blueDeviceManager.setImageServer(theApply.getPicurlprefix());
                    blueDeviceManager.addList(blueDeviceslist);
                } else {
                    dLayout.setVisibility(View.GONE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llSize.getLayoutParams();
                    lp.topMargin = DensityUtil.dip2px(this, 13);
                }
                List<String> imagelist = theApply.getPiclist();
                if (imagelist != null && imagelist.size() != 0) {
                    // Each empty or null path found causes one removal from the Apply's own list,
                    // so none reach the image adapter. If nothing is left, the gallery is hidden.
                    for (int i = imagelist.size() - 1; i >= 0; i--) {
                        String imgPath = imagelist.get(i);
                        if (TextUtils.isEmpty(imgPath)) {
                            imagelist.remove(imgPath);
                        }
                    }
                    if (imagelist.size() == 0) {
                        appInfoImageManager.getRecyclerView().setVisibility(View.GONE);
                    } else {
                        appInfoImageManager.setImageServer(theApply.getPicurlprefix());
                        appInfoImageManager.addList(imagelist);
                    }
                } else {
                    appInfoImageManager.getRecyclerView().setVisibility(View.GONE);
                    //图片是否隐藏
                }
                // When downkg is not "1", the local database record (if any) supplies attention
                // and ifdown before the status is computed. Status 0 shows open, 1 install, and 2
                // shows continue when a partial download size was saved. Otherwise 2 and 3 show
                // downloading, or connecting when downkg is "2".
                if (!TextUtils.equals(theApply.getDownkg(), "1")) {
                    //正常进入
                    Apply app = ShineconDao.getInstance(this).queryItem(theApply.getId());
                    if (app != null) {
                        theApply.setAttention(app.getAttention());
                        theApply.setIfdown(app.getIfdown());
                    }
                    int status1 = AppUtil.getStatus(this, theApply, downLoadPath);
                    switch (status1) {
                        case 0:
                            download.setText(R.string.open);
                            break;
                        case 1:
                            download.setText(R.string.install);
                            break;
                        case 2:
                            if (app != null && !TextUtils.isEmpty(app.getSoftDownsize())) {
                                download.setText(R.string.continus);
                            } else {
                                download.setText(R.string.downloading_now);
                                if (TextUtils.equals(downkg, "2")) {
                                    download.setText(R.string.conecting);
                                } else if (TextUtils.equals(downkg, "1")) {
                                    download.setText(theApply.getProgress() + "%");
                                }
                            }
                            break;
                        case 3:
                            download.setText(R.string.downloading_now);
                            if (TextUtils.equals(downkg, "2")) {
                                download.setText(R.string.conecting);
                            } else if (TextUtils.equals(downkg, "1")) {
                                download.setText(theApply.getProgress() + "%");
                            }
                            break;
                    }
                } else {
                    // When downkg is "1", only statuses 0 and 1 change the button label.
                    int status1 = AppUtil.getStatus(this, theApply, downLoadPath);
                    switch (status1) {
                        case 0:
                            download.setText(R.string.open);
                            break;
                        case 1:
                            download.setText(R.string.install);
                            break;
                    }
                }
                // The main layout becomes visible only after every field is filled, and the click
                // listener gets the server's Apply.
                mll.setVisibility(View.VISIBLE);
                download.setOnClickListener(new OnItemClickLisenter(theApply, AppInfoActivity.this, AppInfoActivity.this));
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("downLoad_progress");
                intentFilter.addAction("downLoad_pouse");
                intentFilter.addAction("downLoad_prepare");
                // Registering only after request 2 succeeds means theApply is already set whenever
                // onReceive runs; broadcasts sent earlier are not seen.
                localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
            }

        }
    }

    /**
     * Receives DownloadCountEvent from the default EventBus and builds request parameters for the
     * event's app id.
     */
    @Subscribe
    public void downCount(DownloadCountEvent event) {

        HashMap<String, String> params = new HashMap<>();
        params.put("act", "down-appinfoactivity");
        params.put("id", event.applyId);
        params.put("mode", "soft");
    }

    /**
     * Each action is applied only when the broadcast's Apply has theApply's id. Prepare sets
     * downkg "2" and shows connecting. Progress shows the broadcast progress, or install at "100",
     * and sets downkg "1". Pause shows downloading when progress is empty or "0", otherwise
     * continue, and sets downkg "0".
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Apply apply = intent.getParcelableExtra("data");
            if (TextUtils.equals(intent.getAction(), "downLoad_prepare")) {
                if (theApply != null && apply != null) {
                    if (TextUtils.equals(theApply.getId(), apply.getId())) {
                        theApply.setDownkg("2");
                        download.setText(R.string.conecting);
                    }
                }
            } else if (TextUtils.equals(intent.getAction(), "downLoad_progress")) {
                if (theApply != null && apply != null) {
                    if (TextUtils.equals(theApply.getId(), apply.getId())) {
                        long sofarBytes = intent.getLongExtra("sofarBytes", 0);
                        long snum = intent.getLongExtra("totalBytes", TextUtils.isEmpty(theApply.getSoftsize()) ? -1 : Long.parseLong(theApply.getSoftsize()));
                        // The zero check avoids division by zero; 50 of 200 bytes gives 100*50/200
                        // = 25.
                        long kg = snum == 0 ? 0 : (100 * sofarBytes) / snum;
                        download.setText(apply.getProgress() + "%");
                        if (TextUtils.equals(apply.getProgress(), "100")) {
                            download.setText(R.string.insatll);
                        }
                        theApply.setDownkg("1");
                    }
                }
            } else if (TextUtils.equals(intent.getAction(), "downLoad_pouse")) {

                if (theApply != null && apply != null) {
                    if (TextUtils.equals(theApply.getId(), apply.getId())) {
                        if (TextUtils.isEmpty(apply.getProgress()) || TextUtils.equals(apply.getProgress(), "0")) {
                            download.setText(R.string.downloading_now);
                        } else {
                            download.setText(R.string.continus);
                        }
                        theApply.setDownkg("0");

                    }
                }

            }

        }
    };

    /**
     * Hides the offline view and restarts the chain from request 1.
     */
    @Override
    public void netErrorViewRefresh() {

        errorView.setVisibility(View.GONE);
        getTime(1);

    }

    /**
     * Unregisters the receiver when the manager exists and removes the EventBus registration; the
     * banner is destroyed only if txAd created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        EventBus.getDefault().unregister(this);
        if (bv != null) {
            bv.destroy();
        }
    }
}
