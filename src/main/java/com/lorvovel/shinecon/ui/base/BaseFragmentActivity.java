/*
 * Base activity for the app's screens. onCreate shows the subclass's layout and derives a
 * two-value language from the locale country. It restarts through MainActivity when the stored
 * country has changed, calls the subclass's initView, then asks for the phone-state permission to
 * fill imei. The language, country, imei and appversion fields set there are copied into each
 * request map built by postMap and postStaticsMap. Permission callbacks are kept in two maps keyed
 * by request code so onRequestPermissionsResult can run the matching one, and network failures on
 * the app's own API host are shown as a toast.
 */
package com.lorvovel.shinecon.ui.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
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
import com.lorvovel.shinecon.net.MainView;
import com.lorvovel.shinecon.net.Probill;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.util.ChannelUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.SoUtil;
import com.lorvovel.shinecon.util.StatusBarUtils;
import com.lorvovel.shinecon.util.ToastUtil;
import com.lorvovel.shinecon.util.UpdateUtil;
import com.lorvovel.shinecon.util.VersionUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseFragmentActivity extends FragmentActivity implements MainView {
    /**
     * Layout resource passed by the subclass constructor and inflated in onCreate.
     */
    int reslayout;
    /**
     * Device id sent as "IMEI". It stays null until a permission runnable sets it and becomes ""
     * on denial; the request builders skip it in both cases.
     */
    String imei;
    /**
     * Version code as text, assigned after initView; the builders leave out the value "-1" just as
     * they leave out an empty one.
     */
    String appversion;
    /**
     * "cn" for the four Chinese-region countries and "en" for all others; it selects the API host
     * and is sent as "language".
     */
    protected String language;
    protected String country;
    protected TipDialog tipDialog;
    /**
     * Keyed by permission request code, so a later request with the same code replaces the earlier
     * runnable.
     */
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<Integer, Runnable>();
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<Integer, Runnable>();

    /**
     * Subclasses pass their layout here; GameActivity, for example, passes R.layout.activity_game.
     */
    public BaseFragmentActivity(int reslayout) {
        this.reslayout = reslayout;
    }

    /**
     * Called from onCreate after setContentView and ButterKnife binding, so bound fields are
     * usable here and language and country are set; imei and appversion are not yet.
     */
    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // an instance merely brought to the front is closed again
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(reslayout);
        PushAgent.getInstance(this).onAppStart();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_30);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        Locale locale = getResources().getConfiguration().locale;
        // Example: a zh_TW locale gives "tw", which maps to language "cn"; en_US gives "us" and
        // language "en".
        country = locale.getCountry().toLowerCase();
        if(TextUtils.equals(country, "cn")
                ||TextUtils.equals(country,"tw")
                ||TextUtils.equals(country,"hk")
                ||TextUtils.equals(country,"mo")){
            language="cn";
        } else {
            language="en";
        }

        // The first launch only records the country. A launch with a different country saves the
        // new one and starts MainActivity, while this activity still goes on to initView.
        if(TextUtils.isEmpty(SPUtil.getString("country")))
            SPUtil.saveString("country", country);
        else if(!TextUtils.equals(SPUtil.getString("country"), country)){
            SPUtil.saveString("country",country);
            restartApplication();
        }
        initView();
        // Request code 1 keys both runnables. The grant runnable reads the device id and runs at
        // once when the permission is already held or the API level is below 23.
        requestPermission(1, Manifest.permission.READ_PHONE_STATE, new Runnable() {
            @Override
            public void run() {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            }
        }, new Runnable() {
            @Override
            public void run() {
                imei = "";
            }
        });
        // Set after initView, so any request sent from initView goes out without "appversion".
        appversion = String.valueOf(UpdateUtil.getVersionCode(this));
    }

    /**
     * True only for the four countries that onCreate maps to "cn".
     */
    public boolean isChina() {
        return TextUtils.equals(language, "cn");
    }

    /**
     * CLEAR_TOP brings an existing MainActivity forward and removes the activities above it in the
     * task; the "finish" extra is left for MainActivity to read.
     */
    private void restartApplication() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("finish", true);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void showToast(String msg) {
        ToastUtil.toastShortShow(getApplication(), msg);
    }

    public void showToast(int msg) {
        ToastUtil.toastShortShow(getApplication(), msg);
    }

    @Override
    public void onTaskResult(ResultData result) {
        Log.i("onTaskResult", result.getResult());
    }

    @Override
    public void onTaskFail(ResultError e) {
        String url = e.getUrl();
        // Picks the host the same way the request builders do. A failure whose URL starts with
        // that host shows the network-error toast; failures on any other URL, or with an empty
        // URL, stay silent.
        String server = isChina()?Constants.apiServerUrl:Constants.apiServerUrlEn;
        if (!TextUtils.isEmpty(url) && url.startsWith(server))
            ToastUtil.toastShortShow(this, R.string.server_net_error);
    }

    @Override
    public void onNetWorkError(int requestCode) {

    }

    /**
     * Builds the shared device and app fields, then adds the caller's map last so its keys
     * override them; for example, a caller's "language" replaces the locale value. This overload
     * posts to the given url without a dialog flag.
     */
    protected void postMap(int requestCode, String url, HashMap<String, String> map) {
        HashMap<String, String> initmap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(imei))
            initmap.put("IMEI", imei);
        if (!TextUtils.isEmpty(appversion) && !TextUtils.equals(appversion, "-1"))
            initmap.put("appversion", appversion);
        initmap.put("type", "android");
        initmap.put("systemOS", String.valueOf(Build.VERSION.SDK_INT));
        initmap.put("terminaltype", Build.MODEL);
        initmap.put("language", language);
        initmap.put("countrycode", country);
        initmap.put("appid", SoUtil.getAppId());
        initmap.put("devicetoken",SPUtil.getString("device_token"));
        initmap.put("agents","1000");
        initmap.put("channelCode", ChannelUtil.getChannel(ShineconApplication.getApp()));
        initmap.put("versionName", "" + VersionUtils.getVersionName(this));
        initmap.put("app_id",ShineconApplication.getContext().getPackageName());
        if (map != null)
            initmap.putAll(map);
        Probill.postMap(this, this, requestCode, url, initmap);
    }

    /**
     * Passes true for showdialog and lets the host follow the language.
     */
    protected void postMap(int requestCode, HashMap<String, String> map) {
        postMap(requestCode,map,true);
    }

    /**
     * Same fields as the url overload, but the host comes from isChina: apiServerUrl for "cn",
     * apiServerUrlEn otherwise.
     */
    public void postMap(int requestCode, HashMap<String, String> map, boolean showdialog) {
        HashMap<String, String> initmap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(imei))
            initmap.put("IMEI", imei);
        if (!TextUtils.isEmpty(appversion) && !TextUtils.equals(appversion, "-1"))
            initmap.put("appversion", appversion);
        initmap.put("type", "android");
        initmap.put("systemOS", String.valueOf(Build.VERSION.SDK_INT));
        initmap.put("terminaltype", Build.MODEL);
        initmap.put("language", language);
        initmap.put("countrycode", country);
        initmap.put("appid", SoUtil.getAppId());
        initmap.put("devicetoken",SPUtil.getString("device_token"));
        initmap.put("agents","1000");
        initmap.put("channelCode", ChannelUtil.getChannel(ShineconApplication.getApp()));
        initmap.put("versionName", "" + VersionUtils.getVersionName(this));
        initmap.put("app_id",ShineconApplication.getContext().getPackageName());
        if (map != null)
            initmap.putAll(map);
        Log.i("failresult",initmap.toString());
        if(isChina())
            Probill.postMap(this, this, requestCode, Constants.apiServerUrl, initmap,showdialog);
        else
            Probill.postMap(this, this, requestCode, Constants.apiServerUrlEn, initmap,showdialog);
    }

    /**
     * Variant for the statistics hosts. It adds "terminal", "nettype" and the stored "uid" to the
     * common fields and posts to apiStaticsServerUrlCN or apiStaticsServerUrlEN by language.
     */
    public void postStaticsMap(int requestCode, HashMap<String, String> map, boolean showdialog){
        HashMap<String, String> initmap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(imei))
            initmap.put("IMEI", imei);
        if (!TextUtils.isEmpty(appversion) && !TextUtils.equals(appversion, "-1"))
            initmap.put("appversion", appversion);
        initmap.put("type", "android");
        initmap.put("systemOS", String.valueOf(Build.VERSION.SDK_INT));
        initmap.put("terminaltype", Build.MODEL);
        initmap.put("terminal", Build.MODEL);
        initmap.put("nettype",NetWorkUtil.getNetType(this));
        initmap.put("language", language);
        initmap.put("countrycode", country);
        initmap.put("uid", SPUtil.getString("uid"));
        initmap.put("appid", SoUtil.getAppId());
        initmap.put("devicetoken",SPUtil.getString("device_token"));
        initmap.put("agents","1000");
        initmap.put("channelCode", ChannelUtil.getChannel(ShineconApplication.getApp()));
        initmap.put("versionName", "" + VersionUtils.getVersionName(this));
        initmap.put("app_id",ShineconApplication.getContext().getPackageName());
        if (map != null)
            initmap.putAll(map);
        Log.i("failresult",initmap.toString());
        if(isChina()){
            Probill.postMap(this, this, requestCode, Constants.apiStaticsServerUrlCN, initmap,showdialog);
        }else {
            Probill.postMap(this, this, requestCode, Constants.apiStaticsServerUrlEN, initmap,showdialog);
        }
    }

    /**
     * The dialog is created on first use and then reused, so later calls only replace its title
     * and content.
     */
    protected void tip(int title, int tip) {
        if (tipDialog == null)
            tipDialog = new TipDialog(this, R.style.DownLoadTipDialog);
        tipDialog.setTitle(getString(title));
        tipDialog.setContent(getString(tip));
        tipDialog.show();
    }

    /**
     * Uses the shared title_tip string as the title.
     */
    protected void tip(int tip) {
        tip(R.string.title_tip, tip);
    }

    protected void startActivity(Class c) {
        Intent intent = new Intent(this, c);
        startActivity(intent);
    }

    protected void getTime(int requestCode, boolean... showdialog) {
        Probill.getTimetamp(this, requestCode);
    }

    /**
     * allowableRunnable is required. It also runs directly when the permission is already held, or
     * below API 23, where permissions are granted at install.
     */
    public void requestPermission(int requestCode, String permission,
                                  Runnable allowableRunnable, Runnable disallowableRunnable) {
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        // Stored before the check so onRequestPermissionsResult can find them when the system
        // dialog answers.
        this.allowablePermissionRunnables.put(requestCode, allowableRunnable);
        if (disallowableRunnable != null) {
            this.disallowablePermissionRunnables.put(requestCode, disallowableRunnable);
        }
        if (Build.VERSION.SDK_INT < 23) {
            allowableRunnable.run();
            return;
        }

        int checkSelfPermission = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
            allowableRunnable.run();
        } else {
            // Read before requesting. It is false both on a first request and after the user chose
            // not to be asked again; then the denial runnable runs at once, and a later grant
            // result can still run the allowable runnable.
            boolean flag = shouldShowRequestPermissionRationale(permission);
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            if (!flag && disallowableRunnable != null)
                disallowableRunnable.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, runs neither runnable. Only
        // the first entry is checked, since each request here asks for one permission.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Runnable r = this.allowablePermissionRunnables.get(requestCode);
                if (null != r) {
                    r.run();
                }
            } else {
                Runnable r = this.disallowablePermissionRunnables.get(requestCode);
                if (null != r) {
                    r.run();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
