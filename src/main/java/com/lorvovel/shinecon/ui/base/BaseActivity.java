/*
 * Base screen for the app: the subclass passes its layout to the constructor, and onCreate
 * inflates it, binds views, works out language and country from the locale, asks for the
 * phone-state permission to read the device id, and finally calls initView. The request helpers
 * postMap, postStaticsMap and postProcess each build a fresh map of device and app fields (such as
 * imei, appversion, language, country, device token and channel), merge the caller's params over
 * them and hand the map to Probill, with this activity as the result listener. Results come back
 * through onTaskResult and onTaskFail, which subclasses may override. openLisenter and onResume
 * together time how long an opened app ran and report it.
 */
package com.lorvovel.shinecon.ui.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import butterknife.ButterKnife;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.application.ShineconApplication;
import com.lorvovel.shinecon.contant.Constants;
import com.lorvovel.shinecon.dialog.TipDialog;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.ResultError;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.lisenter.OnItemClickLisenter;
import com.lorvovel.shinecon.net.MainView;
import com.lorvovel.shinecon.net.Probill;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.util.AppStatusManager;
import com.lorvovel.shinecon.util.ChannelUtil;
import com.lorvovel.shinecon.util.DateUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;
import com.lorvovel.shinecon.util.StatusBarUtils;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.lorvovel.shinecon.util.UpdateUtil;
import com.lorvovel.shinecon.util.VersionUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseActivity extends AppCompatActivity implements MainView, OnItemClickLisenter.AppHandleLisenter {

    /**
     * Created on the first tip call and reused after that, so later tips only swap the title and
     * content.
     */
    protected TipDialog tipDialog;
    /**
     * "cn" for the countries cn, tw, hk or mo, otherwise "en"; it picks the server URL in the post
     * helpers and drives isChina.
     */
    protected String language;
    /**
     * Lower-case locale country code, sent as countrycode and stored under "country" so that a
     * locale change can be detected.
     */
    protected String country;

    /**
     * Set by openLisenter and cleared to "" in onResume once handled; both must be non-empty for a
     * duration report.
     */
    protected String openAppId;
    protected String openAppTime;

    @Override
    public void onNetWorkError(int requestId) {

    }

    /**
     * Subclasses supply the layout resource here; onCreate inflates it before ButterKnife binds
     * the views.
     */
    public BaseActivity(int reslayout) {
        this.reslayout = reslayout;
    }

    int reslayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1: app process was killed and restored
        if(AppStatusManager.getInstance().getAppStatus()==-1){
            protectApp();
        }

        // An activity that an intent brought to the front closes at once, before the layout is
        // set, so initView never runs for that instance.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(reslayout);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_30);
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();

        // Example: a zh_TW locale gives country "tw" and language "cn"; en_US gives "us" and "en".
        country = getResources().getConfiguration().locale.getCountry().toLowerCase();
        if (country.equals("cn") ||
                country.equals("tw") ||
                country.equals("hk") ||
                country.equals("mo")) {
            language = "cn";
        } else {
            language = "en";
        }
        // The first run only stores the country; a later run whose country differs from the stored
        // one saves the new value and restarts through MainActivity, e.g. stored "us" and now
        // "cn".
        if (TextUtils.isEmpty(SPUtil.getString("country"))) {
            SPUtil.saveString("country", country);
        } else {
            if (!TextUtils.equals(SPUtil.getString("country"), country)) {
                SPUtil.saveString("country", country);
                restartApplication();
            }
        }

        // imei becomes the device id when the permission is granted and "" when it is refused,
        // which leaves IMEI out of requests. While the system dialog is pending, imei stays null.
        requestPermission(1, Manifest.permission.READ_PHONE_STATE, new Runnable() {
            @Override
            public void run() {
                TelephonyManager tmPhone = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                imei = tmPhone.getDeviceId();
            }
        }, new Runnable() {
            @Override
            public void run() {
                imei = "";
            }
        });

        // Read after the permission request; when the permission is already held or SDK is below
        // 23, the granted runnable has already run synchronously, so imei is set before initView.
        appversion = String.valueOf(UpdateUtil.getVersionCode(this));
        initView();
    }

    /**
     * Opens MainActivity with key_home_action 9; onCreate calls this when the app status is -1 and
     * then goes on setting up this screen.
     */
    protected void protectApp(){
        Intent intent=new Intent(getApplicationContext(),MainActivity.class);
        intent.putExtra("key_home_action",9);
        startActivity(intent);
    }
    /**
     * Version code as a string; a value of "-1" is never sent in requests.
     */
    String appversion;

    String imei;

    /**
     * Callbacks keyed by request code; a new request with the same code replaces the earlier
     * callback, and entries are never removed.
     */
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    /**
     * Only true after onCreate has set language; before that language is null and this returns
     * false.
     */
    public boolean isChina() {
        return TextUtils.equals(language, "cn");
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);

        // Reports one open-to-resume interval as opentime, closetime (now) and their duration;
        // both fields are cleared afterwards even when offline, so an interval with no network is
        // dropped, not retried.
        if(!TextUtils.isEmpty(openAppId)&&!TextUtils.isEmpty(openAppTime)){
            if(NetWorkUtil.isNetworkConnected(this)) {
                HashMap<String, String> mapparms = new HashMap<>();
                mapparms.put("opentime", openAppTime);
                String currentTime = DateUtil.getCurrentTime();
                mapparms.put("closetime", currentTime);
                mapparms.put("duration", String.valueOf(DateUtil.getDurationT(currentTime, openAppTime)));
                new StatisticsUtil().postDurationCount(this, mapparms, openAppId);
            }
            openAppId="";
            openAppTime="";
        }
    }

    /**
     * Brings MainActivity forward, clearing the activities above it, and passes the extra
     * finish=true.
     */
    private void restartApplication() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("finish", true);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    public void showToast(String res) {

        ToastUtil.toastShortShow(getApplication(), res);
    }

    public void showToast(int res) {
        ToastUtil.toastShortShow(getApplication(), res);
    }

    /**
     * 子类可重写此方法实现相应的接口任务处理
     *
     * @param result
     */
    @Override
    public void onTaskResult(ResultData result) {
        Log.i("onTaskResult",result.getResult());
    }

    /**
     * 只有连接接口服务器响应失败的情况才提示网络错误
     * @param error
     */
    @Override
    public void onTaskFail(ResultError error) {

        // Only failures whose URL starts with the API base for the current language show a toast;
        // a null or empty URL, or any other URL, fails silently.
        String url=error.getUrl();
        String baseUrl=isChina()?Constants.apiServerUrl:Constants.apiServerUrlEn;

        if (!TextUtils.isEmpty(url)&&url.startsWith(baseUrl)){
            ToastUtil.toastShortShow(this,R.string.server_net_error);
        }
    }

    /**
     * Posts to an explicit URL; unlike the other helpers it adds no uid.
     */
    protected void postMap(int requestId, String url, HashMap<String, String> params) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(imei)) {
            hashMap.put("IMEI", imei);
        }

        // An empty appversion stays empty here; a non-empty one is read again from UpdateUtil
        // before use.
        if (TextUtils.isEmpty(appversion)) {
        } else {
            appversion = String.valueOf(UpdateUtil.getVersionCode(this));
        }

        if (!TextUtils.equals(appversion, "-1")) {
            hashMap.put("appversion", appversion);
        }

        hashMap.put("type", "android");
        hashMap.put("systemOS", String.valueOf(Build.VERSION.SDK_INT));
        hashMap.put("terminaltype", Build.MODEL);
        hashMap.put("terminal", Build.MODEL);
        hashMap.put("nettype", NetWorkUtil.getNetType(this));
        hashMap.put("language", language);
        hashMap.put("countrycode", country);
        hashMap.put("appid", SoUtil.getAppId());
        hashMap.put("devicetoken", SPUtil.getString("device_token"));
        hashMap.put("agents", "1000");
        hashMap.put("channelCode", ChannelUtil.getChannel(ShineconApplication.getApp()));
        hashMap.put("versionName", "" + VersionUtils.getVersionName(this));
        hashMap.put("app_id", ShineconApplication.getApp().getPackageName());
        // Caller params go in last, so they override any base key with the same name, e.g. a
        // params entry type=ios replaces android.
        if (params != null) {
            hashMap.putAll(params);
        }

        Probill.postMap(this, this, requestId, url, hashMap);
    }

    /**
     * Shortcut for the asynchronous form.
     */
    protected void postMap(int requestId, HashMap<String, String> params) {
        postMap(requestId, params, true);
    }

    public void postMap(int requestId, HashMap<String, String> params, boolean async) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(imei)) {
            hashMap.put("IMEI", imei);
        }

        if (!TextUtils.isEmpty(appversion) && !TextUtils.equals(appversion, "-1")) {
            hashMap.put("appversion", appversion);
        }

        hashMap.put("type", "android");
        hashMap.put("systemOS", String.valueOf(Build.VERSION.SDK_INT));
        hashMap.put("terminaltype", Build.MODEL);
        hashMap.put("terminal", Build.MODEL);
        hashMap.put("nettype", NetWorkUtil.getNetType(this));
        hashMap.put("language", language);
        hashMap.put("countrycode", country);
        hashMap.put("uid", SPUtil.getString("uid"));
        hashMap.put("appid", SoUtil.getAppId());
        hashMap.put("devicetoken", SPUtil.getString("device_token"));
        hashMap.put("agents", "1000");
        hashMap.put("channelCode", ChannelUtil.getChannel(ShineconApplication.getApp()));
        hashMap.put("versionName", "" + VersionUtils.getVersionName(this));
        hashMap.put("app_id", ShineconApplication.getApp().getPackageName());
        if (params != null) {
            hashMap.putAll(params);
        }
        Log.i("failresult",hashMap.toString());
        // The server follows language: apiServerUrl for "cn", apiServerUrlEn otherwise.
        if (isChina()) {
            Probill.postMap(this, this, requestId, Constants.apiServerUrl, hashMap, async);
        } else {
            Probill.postMap(this, this, requestId, Constants.apiServerUrlEn, hashMap, async);
        }
    }


    /**
     * 默认对请求方法加签名，签名方法见{@link #getSignature}
     * @param requestId
     * @param path
     * @param params
     * @param async
     */
    public void postProcess(int requestId, String path, HashMap<String, String> params, boolean async) {
        // Builds the same base fields as postMap, apart from appid, and then signs the whole map.
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(imei)) {
            hashMap.put("IMEI", imei);
        }

        if (!TextUtils.isEmpty(appversion) && !TextUtils.equals(appversion, "-1")) {
            hashMap.put("appversion", appversion);
        }

        hashMap.put("type", "android");
        hashMap.put("systemOS", String.valueOf(Build.VERSION.SDK_INT));
        hashMap.put("language", language);
        hashMap.put("terminaltype", Build.MODEL);
        hashMap.put("terminal", Build.MODEL);
        hashMap.put("nettype", NetWorkUtil.getNetType(this));
        hashMap.put("countrycode", country);
        hashMap.put("uid", SPUtil.getString("uid"));
        hashMap.put("agents", "1000");
        hashMap.put("devicetoken", SPUtil.getString("device_token"));
        hashMap.put("channelCode", ChannelUtil.getChannel(ShineconApplication.getApp()));
        hashMap.put("versionName", "" + VersionUtils.getVersionName(this));
        hashMap.put("app_id", ShineconApplication.getApp().getPackageName());
        if (params != null) {
            hashMap.putAll(params);
        }

        // The signature is taken over every non-empty value already in the map, caller params
        // included, and is added last so it does not sign itself; a caller key named signature is
        // signed and then overwritten.
        hashMap.put("signature",getSignature(hashMap));

        if (isChina()) {
            Probill.postMap(this, this, requestId, "https://api.vendor.example/"+path, hashMap, async);
        } else {
            Probill.postMap(this, this, requestId, "https://api.vendor.example/"+path, hashMap, async);
        }
    }


    /**
     * Collects each non-empty value in the HashMap's own iteration order, leaving out keys and
     * nulls, and passes that list to StringSortSignUtil.sign; keys play no part, so {a=1, b=2} and
     * {x=1, y=2} give the same values.
     */
    public String getSignature(HashMap<String, String> params) {
        List<String> paramList = new ArrayList<>();
        Set<Map.Entry<String, String>> set = params.entrySet();
        for (Map.Entry<String, String> item : set) {
            String value = item.getValue();
            if (value != null && !TextUtils.isEmpty(value)) {
                paramList.add(value);
            }
        }

        for(int i=0;i<paramList.size();i++){
            Log.i("sign",paramList.get(i));
        }


        return StringSortSignUtil.sign(paramList);
    }

    /**
     * Same fields as postMap(requestId, params, async), but sent to the statistics server URL for
     * the current language.
     */
    public void postStaticsMap(int requestId, HashMap<String, String> params, boolean async) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(imei)) {
            hashMap.put("IMEI", imei);
        }

        if (!TextUtils.isEmpty(appversion) && !TextUtils.equals(appversion, "-1")) {
            hashMap.put("appversion", appversion);
        }

        hashMap.put("type", "android");
        hashMap.put("systemOS", String.valueOf(Build.VERSION.SDK_INT));
        hashMap.put("terminaltype", Build.MODEL);
        hashMap.put("terminal", Build.MODEL);
        hashMap.put("nettype", NetWorkUtil.getNetType(this));
        hashMap.put("language", language);
        hashMap.put("countrycode", country);
        hashMap.put("uid", SPUtil.getString("uid"));
        hashMap.put("appid", SoUtil.getAppId());
        hashMap.put("devicetoken", SPUtil.getString("device_token"));
        hashMap.put("agents", "1000");
        hashMap.put("channelCode", ChannelUtil.getChannel(ShineconApplication.getApp()));
        hashMap.put("versionName", "" + VersionUtils.getVersionName(this));
        hashMap.put("app_id", ShineconApplication.getApp().getPackageName());
        if (params != null) {
            hashMap.putAll(params);
        }
        Log.i("failresult",hashMap.toString());
        if (isChina()) {
            Probill.postMap(this, this, requestId, Constants.apiStaticsServerUrlCN, hashMap, async);
        } else {
            Probill.postMap(this, this, requestId, Constants.apiStaticsServerUrlEN, hashMap, async);
        }
    }

    /**
     * Returns a new map with the base fields of postMap(requestId, params, async), apart from
     * caller params; nothing is sent.
     */
    protected HashMap<String, String> getBaseParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(imei)) {
            hashMap.put("IMEI", imei);
        }

        if (!TextUtils.isEmpty(appversion) && !TextUtils.equals(appversion, "-1")) {
            hashMap.put("appversion", appversion);
        }

        hashMap.put("type", "android");
        hashMap.put("systemOS", String.valueOf(Build.VERSION.SDK_INT));
        hashMap.put("terminaltype", Build.MODEL);
        hashMap.put("terminal", Build.MODEL);
        hashMap.put("nettype", NetWorkUtil.getNetType(this));
        hashMap.put("language", language);
        hashMap.put("countrycode", country);
        hashMap.put("uid", SPUtil.getString("uid"));
        hashMap.put("appid", SoUtil.getAppId());
        hashMap.put("devicetoken", SPUtil.getString("device_token"));
        hashMap.put("agents", "1000");
        hashMap.put("channelCode", ChannelUtil.getChannel(ShineconApplication.getApp()));
        hashMap.put("versionName", "" + VersionUtils.getVersionName(this));
        hashMap.put("app_id", ShineconApplication.getApp().getPackageName());
        return hashMap;
    }

    /**
     * 组装签名
     */
    protected void postNetError() {
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("m","countapi");
        httpParams.put("act","nonetwork");

        // The signature covers just two strings, the act value and the millisecond timestamp; the
        // base fields that postMap adds later are not part of it.
        List<String> paramList = new ArrayList<>();
        String act = httpParams.get("act");
        paramList.add(act);
        String timestamp = String.valueOf(System.currentTimeMillis());
        paramList.add(timestamp);
        String signature = StringSortSignUtil.sign(paramList);
        httpParams.put("timestamp",timestamp);
        httpParams.put("signature",signature);

        // Sent with request id 30 and async false through the language's default API server.
        postMap(30, httpParams,false);
    }

    protected void tip(int titleId, int contentId) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this, R.style.DownLoadTipDialog);
        }
        tipDialog.setTitle(getString(titleId));
        tipDialog.setContent(getString(contentId));
        tipDialog.show();
    }

    protected void tip(int contentId) {
        tip(R.string.title_tip, contentId);
    }

    protected void startActivity(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delegates to Probill.getTimetamp with this activity and requestId.
     */
    protected void getTime(int requestId, boolean... noDialog) {
        Probill.getTimetamp(this, requestId);
    }

    public abstract void initView();

    /**
     * 申请权限 前提是已在manifest中申请
     *
     * @param requestCode             请求码 注意 同一页面的两处申请 请求码不同
     * @param permission              要申请的权限
     * @param allowableRunnable       权限允许的操作
     * @param disallowablePermissionRunnable   权限禁止的处理 比如 提示用户 手动开启
     */
    public void requestPermission(int requestCode, String permission, Runnable allowableRunnable, Runnable disallowablePermissionRunnable) {

        // A null allowable callback is rejected; a null disallowable one leaves any earlier
        // callback stored under the same code in place.
        if (allowableRunnable == null)
            throw new IllegalArgumentException("allowableRunnable == null");

        allowablePermissionRunnables.put(requestCode, allowableRunnable);
        if (disallowablePermissionRunnable != null)
            disallowablePermissionRunnables.put(requestCode, disallowablePermissionRunnable);


        // Below SDK 23 permissions are granted at install, so the allowed callback runs right
        // away.
        if (Build.VERSION.SDK_INT >= 23) {//android6.0之后
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED)//权限未授予
            {
                // The system dialog asks; onRequestPermissionsResult runs the callback for the answer.
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                allowableRunnable.run();
            }

        } else {
            allowableRunnable.run();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which matches the single permission requested; an
        // empty array, as when the request is interrupted, runs neither callback.
        if(grantResults.length>0){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Runnable runnable=allowablePermissionRunnables.get(requestCode);
                if(runnable!=null) {
                    runnable.run();
                }
            }else {
                Runnable runnable=disallowablePermissionRunnables.get(requestCode);
                if(runnable!=null){
                    runnable.run();
                }
            }
        }
    }

    @Override
    public void openLisenter(Apply apply) {
        // Marks the start of an opened app's session; the next onResume of this activity reports
        // it and clears it.
        openAppId=apply.getId();
        openAppTime= DateUtil.getCurrentTime();
    }
}
