/*
 * Base fragment that inflates a layout given by the subclass, binds its views with ButterKnife,
 * and works out a two-value language flag and device identifiers that outgoing requests carry.
 * Each post method builds the same set of device, user and channel fields, lets the caller's map
 * override them, then hands the result to Probill with a server URL chosen by isChina();
 * postProcess also adds a signature over the values. Runtime permissions are handled by storing a
 * grant and a deny Runnable per request code and running one of them when the result comes back.
 * openLisenter records an opened app, and the next onResume reports how long it was open.
 */
package com.lorvovel.shinecon.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.lorvovel.shinecon.util.ChannelUtil;
import com.lorvovel.shinecon.util.DateUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.lorvovel.shinecon.util.ToastUtil;
import com.lorvovel.shinecon.util.UpdateUtil;
import com.lorvovel.shinecon.util.VersionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements MainView, OnItemClickLisenter.AppHandleLisenter {
    /**
     * Callbacks keyed by permission request code; requestPermission fills both maps and
     * onRequestPermissionsResult looks them up again by the same code.
     */
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    /**
     * Set by openLisenter when an app item is opened, and cleared by the next onResume that sees
     * both values set, so each open produces at most one duration report.
     */
    protected String openAppId;
    protected String openAppTime;

    /**
     * Holds the ButterKnife bindings made in onCreateView; onDestroyView releases them, after
     * which the bound view fields of a subclass are null.
     */
    Unbinder unbinder;

    String country;
    String language;
    /**
     * Stays null until the READ_PHONE_STATE grant runnable runs, which may happen only after the
     * permission dialog returns; requests built before then omit IMEI because the empty check
     * skips it.
     */
    String imei;
    String appversion ;

    /**
     * Layout resource id passed by the subclass constructor and inflated in onCreateView.
     */
    int res;
    TipDialog tipDialog;


    public BaseFragment(@LayoutRes int res) {
        this.res = res;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params come from a container; they are set to
        // MATCH_PARENT in both directions before the view is returned.
        View view = inflater.inflate(res,null,false);
        unbinder = ButterKnife.bind(this, view);
        // The country is lowercased before comparing: a locale country of TW becomes tw, which
        // maps language to cn, while US becomes us and maps to en.
        country = getResources().getConfiguration().locale.getCountry().toLowerCase();
        if (TextUtils.equals(country,"cn") || TextUtils.equals(country,"tw") || TextUtils.equals(country,"hk") || TextUtils.equals(country,"mo")){
            language = "cn";
        }else {
            language = "en";
        }
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Request code 1 is tied to these runnables. If the permission is already granted, or the
        // device runs below API 23, the first runnable runs at once; otherwise it runs later from
        // onRequestPermissionsResult, and a denial sets imei to an empty string.
        requestPermission(1, Manifest.permission.READ_PHONE_STATE, new Runnable() {
            @Override
            public void run() {
                TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            }
        }, new Runnable() {
            @Override
            public void run() {
                imei = "";
            }
        });
        // initView runs only after the bindings, language, country and version are set, so
        // subclasses can use them and build request params there.
        appversion = String.valueOf(UpdateUtil.getVersionCode(getActivity()));
        initView(view);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams .MATCH_PARENT,
                ViewGroup.LayoutParams .MATCH_PARENT));
        return view;
    }

    protected abstract void initView(View view);


    /**
     * True only for the cn language value, which picks between the Chinese and English server URLs
     * in the post methods and in onTaskFail.
     */
    public boolean isChina() {
        return TextUtils.equals(language, "cn");
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart(getClass().getName());
        //App使用时长统计
        if (!TextUtils.isEmpty(openAppId)&&!TextUtils.isEmpty(openAppTime)) {
            if (NetWorkUtil.isNetworkConnected(getContext())) {
                HashMap<String, String> param = new HashMap<>();
                param.put("opentime", openAppTime);
                String closetime = DateUtil.getCurrentTime();
                param.put("closetime", closetime);
                param.put("duration", String.valueOf(DateUtil.getDurationT(closetime, openAppTime)));
                new StatisticsUtil().postDurationCount(this, param, openAppId);
            }
            // Cleared whether or not the network was connected, so a report skipped for lack of
            // network is not retried.
            openAppId = "";
            openAppTime = "";
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onTaskResult(ResultData resultData) {
        Log.i("onTaskResult",resultData.getResult());
    }

    @Override
    public void onNetWorkError(int taskCode) {
        ToastUtil.toastShortShow(getContext(), R.string.net_error);
    }

    @Override
    public void onTaskFail(ResultError resultError) {
        String url = resultError.getUrl();
        // A failure is toasted only when its URL begins with the server URL for the current
        // language; failures from any other host stay silent, and an empty URL is ignored.
        String serverUrl = isChina()?Constants.apiServerUrl : Constants.apiServerUrlEn;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith(serverUrl)){
                ToastUtil.toastShortShow(getContext(), R.string.server_net_error);
            }
        }
    }

    protected void postMap(int taskCode, String action, HashMap<String, String> param) {
        // Base fields are written first and the caller's param is merged after them, so any key in
        // param, such as language, replaces the base value.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(imei)) {
            map.put("IMEI",imei);
        }
        // A version string of -1 is left out of the request rather than sent.
        if (!TextUtils.equals(appversion,"-1")) {
            map.put("appversion",appversion);
        }
        map.put("type", "android");
        map.put("systemOS", Build.MODEL);
        map.put("language", language);
        map.put("terminaltype", Build.MODEL);
        map.put("terminal", Build.MODEL);
        map.put("nettype", NetWorkUtil.getNetType(getContext()));
        map.put("countrycode", country);
        map.put("uid", SPUtil.getString("uid"));
        map.put("agents", "1000");
        map.put("devicetoken", SPUtil.getString("device_token"));
        map.put("channelCode", ChannelUtil.getChannel(ShineconApplication.getApp()));
        map.put("versionName", "" + VersionUtils.getVersionName(getActivity()));
        map.put("app_id", ShineconApplication.getApp().getPackageName());

        if (param != null) {
            map.putAll(param);
        }
        Probill.postMap(getActivity(), this, taskCode, action, map);
    }

    /**
     * Returns the same base fields as the post methods without sending anything; WebFragment
     * appends them to a URL as a query string.
     */
    protected HashMap<String, String> getBaseParam() {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(imei)) {
            map.put("IMEI",imei);
        }
        if (!TextUtils.equals(appversion,"-1")) {
            map.put("appversion",appversion);
        }
        map.put("type", "android");
        map.put("systemOS", Build.MODEL);
        map.put("language", language);
        map.put("terminaltype", Build.MODEL);
        map.put("terminal", Build.MODEL);
        map.put("nettype", NetWorkUtil.getNetType(getContext()));
        map.put("countrycode", country);
        map.put("uid", SPUtil.getString("uid"));
        map.put("agents", "1000");
        map.put("devicetoken", SPUtil.getString("device_token"));
        map.put("channelCode", ChannelUtil.getChannel(ShineconApplication.getApp()));
        map.put("versionName", "" + VersionUtils.getVersionName(getActivity()));
        map.put("app_id", ShineconApplication.getApp().getPackageName());
        return map;
    }


    /**
     * Shorthand that sends with show set to true.
     */
    protected void postMap(int taskCode, HashMap<String, String> param) {
        postMap(taskCode, param, true);
    }


    public void  postMap(int taskCode, HashMap<String, String> param, boolean show) {
        HashMap<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(imei)) {
            map.put("IMEI",imei);
        }
        if (!TextUtils.equals(appversion,"-1")) {
            map.put("appversion",appversion);
        }
        map.put("type", "android");
        map.put("systemOS", Build.MODEL);
        map.put("language", language);
        map.put("terminaltype", Build.MODEL);
        map.put("terminal", Build.MODEL);
        map.put("nettype", NetWorkUtil.getNetType(getContext()));
        map.put("countrycode", country);
        map.put("uid", SPUtil.getString("uid"));
        map.put("agents", "1000");
        map.put("devicetoken", SPUtil.getString("device_token"));
        map.put("channelCode", ChannelUtil.getChannel(ShineconApplication.getApp()));
        map.put("versionName", "" + VersionUtils.getVersionName(getActivity()));
        map.put("app_id", ShineconApplication.getApp().getPackageName());



        if (param != null) {
            map.putAll(param);
        }

        // The target URL follows isChina(): the Chinese server constant for cn, the English one
        // otherwise.
        if (isChina()) {
            Probill.postMap(getActivity(), this, taskCode, Constants.apiServerUrl, map,show);
        } else {
            Probill.postMap(getActivity(), this, taskCode, Constants.apiServerUrlEn, map,show);
        }
    }

    public void postProcess(int taskCode, String taskName, HashMap<String, String> param,boolean show) {
        HashMap<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(imei)) {
            map.put("IMEI",imei);
        }
        if (!TextUtils.equals(appversion,"-1")) {
            map.put("appversion",appversion);
        }
        map.put("type", "android");
        map.put("systemOS", Build.MODEL);
        map.put("language", language);
        map.put("terminaltype", Build.MODEL);
        map.put("terminal", Build.MODEL);
        map.put("nettype", NetWorkUtil.getNetType(getContext()));
        map.put("countrycode", country);
        map.put("uid", SPUtil.getString("uid"));
        map.put("agents", "1000");
        map.put("devicetoken", SPUtil.getString("device_token"));
        map.put("channelCode", ChannelUtil.getChannel(ShineconApplication.getApp()));
        map.put("versionName", "" + VersionUtils.getVersionName(getActivity()));
        map.put("app_id", ShineconApplication.getApp().getPackageName());
        
        if (param != null) {
            map.putAll(param);
        }
        // The signature is computed over the merged map before the signature key is added, so it
        // never covers its own value.
        String signature = getSignature(map);
        map.put("signature",signature);

        if (isChina()) {
            Probill.postMap(getActivity(), this, taskCode, "http://process.example/"+taskName, map,show);
        } else {
            Probill.postMap(getActivity(), this, taskCode, "http://process.example/"+taskName, map,show);
        }
    }

    /**
     * 生成签名
     */
    public String getSignature(HashMap<String, String> map) {
        // Keys are dropped and null or empty values are skipped; only the remaining values, in the
        // map's iteration order, are passed to StringSortSignUtil.sign.
        List list = new ArrayList<String>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue();
            if (value != null && !TextUtils.isEmpty(value)) {
                list.add(entry.getValue());
            }
        }

        for (int i = 0; i < list.size(); i++) {
            Log.i("sign", (String) list.get(i));
        }
        return StringSortSignUtil.sign(list);
    }

    /**
     * Differs from postMap in sending the SDK level rather than the model as systemOS, in also
     * skipping an empty appversion, and in posting to the statistics server for the current
     * language.
     */
    public void postStaticsMap(int taskCode, HashMap<String, String> param, boolean show) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(imei)) {
            map.put("IMEI",imei);
        }
        if (!TextUtils.isEmpty(appversion)&&!TextUtils.equals(appversion,"-1")) {
            map.put("appversion",appversion);
        }
        map.put("type", "android");
        map.put("systemOS", String.valueOf(Build.VERSION.SDK_INT));
        map.put("terminaltype", Build.MODEL);
        map.put("terminal", Build.MODEL);
        map.put("nettype", NetWorkUtil.getNetType(getContext()));
        map.put("language", language);
        map.put("countrycode", country);
        map.put("uid", SPUtil.getString("uid"));
        map.put("agents", "1000");
        map.put("devicetoken", SPUtil.getString("device_token"));
        map.put("channelCode", ChannelUtil.getChannel(ShineconApplication.getApp()));
        map.put("versionName", "" + VersionUtils.getVersionName(getActivity()));
        map.put("app_id", ShineconApplication.getApp().getPackageName());
        if (param != null) {
            map.putAll(param);
        }
        Log.i("failresult",map.toString());
        if (isChina()) {
            Probill.postMap(getContext(), this, taskCode, Constants.apiStaticsServerUrlCN, map,show);
        } else {
            Probill.postMap(getContext(), this, taskCode, Constants.apiStaticsServerUrlEN, map,show);
        }
    }

    protected void postNetError(){
        // Reports the no-network event as task 30 without showing progress; the signature covers
        // only the act value and the timestamp, not the whole map.
        HashMap<String, String> param = new HashMap<>();
        param.put("m","countapi");
        param.put("act","nonetwork");
        List list = new ArrayList<String>();
        list.add(param.get("act"));
        String timestamp = String.valueOf(System.currentTimeMillis());
        list.add(timestamp);
        String signature = StringSortSignUtil.sign(list);
        param.put("timestamp",timestamp);
        param.put("signature",signature);
        postMap(30,param ,false);
    }

    /**
     * One TipDialog is created lazily and reused for later tips, with its title and content
     * replaced on each call.
     */
    protected void tip(int title,int content){
        if(tipDialog == null){
            tipDialog = new TipDialog(getActivity(), R.style.DownLoadTipDialog);

        }
        tipDialog.setTitle(getString(title));
        tipDialog.setContent(getString(content));
        tipDialog.show();
    }

    /**
     * Uses the default tip title.
     */
    protected void tip(int content){
        tip(R.string.title_tip,content);
    }

    /**
     * 获取服务器时间
     */
    protected void getTime(int taskId, boolean... clearCache) {
        // Asks Probill for the server timestamp under taskId, with this fragment as the listener.
        Probill.getTimetamp(this, taskId);
    }

    public void requestPermission(int requestCode, String permission,
                                  Runnable allowableRunnable, Runnable disallowableRunnable) {
        // A grant callback is required, while the deny callback is optional and stored only when
        // given.
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        allowablePermissionRunnables.put(requestCode, allowableRunnable);
        if (disallowableRunnable != null) {
            disallowablePermissionRunnables.put(requestCode, disallowableRunnable);
        }
        // 在API level 23及以上，需要进行运行时权限授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the permission is already held, the grant callback runs synchronously, before
            // this method returns.
            if (ContextCompat.checkSelfPermission(getContext(),permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission},requestCode );
            } else {
                // 权限已经有了
                allowableRunnable.run();
            }
        } else {
            allowableRunnable.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since each request here asks for a single permission; an
        // empty result array runs neither callback.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 授权
                Runnable allowableRunnable = allowablePermissionRunnables.get(requestCode);
                if (allowableRunnable != null) {
                    allowableRunnable.run();
                }
            } else {
                // 拒绝
                Runnable disallowableRunnable = disallowablePermissionRunnables.get(requestCode);
                if (disallowableRunnable != null) {
                    disallowableRunnable.run();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Bindings are released before the superclass tears down the view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void openLisenter(Apply apply) {
        // A null apply is ignored, which leaves any earlier pending open in place.
        if (apply != null) {
            openAppId = apply.getId();
            openAppTime = DateUtil.getCurrentTime();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
