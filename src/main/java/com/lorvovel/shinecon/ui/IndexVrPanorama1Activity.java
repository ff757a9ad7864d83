/*
 * Runs a splash screen that loads a panorama bitmap with Glide, wraps it in a GLPanorama view and
 * then starts a three-second countdown that opens MainActivity and finishes. While the image
 * loads, onCreate posts, when connected, up to three requests whose responses return to
 * onTaskResult by request code: 2 fills mainConfig and saves it, 3 saves the ad switch, and 4
 * inserts app entries into the DAO. A tap on the panorama goes through clickGLpanorama to
 * insertAd, which can jump to a web page instead of waiting for the timer. The mainConfig field is
 * shared by both exits and is only forwarded if response 2 has already succeeded.
 */
package com.lorvovel.shinecon.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.AdSwitch;
import com.lorvovel.shinecon.entity.BaseModel;
import com.lorvovel.shinecon.entity.MainConfig;
import com.lorvovel.shinecon.entity.ResultData;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.apply.JsonApply;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.AppUtil;
import com.lorvovel.shinecon.util.DensityUtil;
import com.lorvovel.shinecon.util.GlideApp;
import com.lorvovel.shinecon.util.ImageUtil;
import com.lorvovel.shinecon.util.JsonUtil;
import com.lorvovel.shinecon.util.NetWorkUtil;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.util.StatisticsUtil;
import com.lorvovel.shinecon.util.StatusBarUtils;
import com.lorvovel.shinecon.util.StringSortSignUtil;
import com.umeng.analytics.MobclickAgent;
import com.zph.glpanorama.GLPanorama;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class IndexVrPanorama1Activity extends BaseActivity implements GLPanorama.OnGLpanoramaClisenter {


    private static final String TAG = IndexVrPanorama1Activity.class
            .getSimpleName();


    /**
     * Hidden in hideLogo once the bitmap callback has run.
     */
    View logo;

    /**
     * Created in hideLogo; both onDestroy and insertAd cancel it so that its onFinish cannot
     * launch MainActivity late or twice.
     */
    MyCountDownTimer countDownTimer;

    TextView time;

    /**
     * Receives the GLPanorama view at child index 0, beneath the views declared in the layout.
     */
    FrameLayout rootview;

    /**
     * Stays null until request 2 returns ret "0".
     */
    MainConfig mainConfig;


    public IndexVrPanorama1Activity() {
        super(R.layout.activity_indexpano1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        logo = findViewById(R.id.logo);
        time = (TextView) findViewById(R.id.time);
        rootview = (FrameLayout) findViewById(R.id.rootview);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.transparent);
        // The image loads whether or not there is a network, so the splash always reaches its
        // countdown; only the requests below depend on connectivity.
        loadImage();
        if (NetWorkUtil.isNetworkConnected(this)) {
            StatisticsUtil statisticsUtil = new StatisticsUtil();
            statisticsUtil.postBaseActivity(this, "openappcount");
            //底部导航栏
            HashMap<String, String> map = new HashMap<>();
            map.put("m", "switchapi");
            map.put("act", "footer");
            // Request code 2 routes this response to the MainConfig branch of onTaskResult.
            postProcess(2, "api/play/footertab", map, false);
            //开关广告
            HashMap<String, String> map2 = new HashMap<>();
            map2.put("m", "sswitchapi");
            map2.put("act", "switchAd");
            postProcess(3, "api/play/adswitch", map2, false);
            //校验存放Tab的表数据
            if (!ShineconDao.getInstance(this).tabIsExist()) {
                HashMap<String, String> map3 = new HashMap<>();
                map3.put("m", "applistanapi");
                map3.put("act", "applist");
                map3.put("page", "1");
                List<String> list = new ArrayList<>();
                // The signed list holds the act, page and timestamp values in that order, and the
                // timestamp string put in the map is the same one that gets signed; "m" is not
                // signed.
                map3.put("timestamp", String.valueOf(System.currentTimeMillis()));
                list.add(map3.get("act"));
                list.add(map3.get("page"));
                list.add(map3.get("timestamp"));
                map3.put("signature", StringSortSignUtil.sign(list));
                postMap(4, map3, false);
            }
        }
    }

    /**
     * Collects only the permissions not yet granted and requests them together with request code
     * 1; for example, with storage already granted only READ_PHONE_STATE is asked for, and when
     * both are granted no request is made.
     */
    private void permission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

        List<String> mPermissionList = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }

        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
        }
    }


    @Override
    public void onTaskResult(ResultData result) {
        super.onTaskResult(result);
        int requestId = result.getRequestCode();
        if (requestId == 2) {
            BaseModel<MainConfig> baseModel = JsonUtil.fromJson(result.getResult(), MainConfig.class);
            // Only ret "0" counts as success; any other value leaves mainConfig null, so
            // MainActivity is started without the "config" extra.
            if (TextUtils.equals(baseModel.getRet(), "0")) {//成功
                mainConfig = baseModel.getEntity();
                // MainActivity falls back to it when restarted without a config.
                SPUtil.saveObjectToShare("mainConfig", mainConfig);
            }
        } else if (requestId == 3) {
            // The ad switch entity is saved without a ret check.
            SPUtil.saveObjectToShare("swtich_ad", JsonUtil.fromJson(result.getResult(), AdSwitch.class).getEntity());
        } else if (requestId == 4) {
            //插入数据
            JsonApply jsonApply = JsonUtil.parseJsonWithGson(result.getResult(), JsonApply.class);
            List<Apply> applies = jsonApply.getEntitylist();
            if (applies != null)
                for (Apply apply : applies) {
                    // Each entry gets the picture URL prefix from the response's shared entity
                    // before it is stored.
                    apply.setPicurlprefix(jsonApply.getEntity().getPicurlprefix());
                    // Only entries for which AppUtil.isAvilible returns true for their package
                    // name are inserted.
                    if (AppUtil.isAvilible(this, apply.getPackname()))
                        ShineconDao.getInstance(this).insert(apply);
                }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key without calling super, so the Activity's default key handling
        // is skipped while the splash runs.
        return true;
    }


    protected void hideBottomUIMenu() {
        // API 12 to 18 only hide the navigation bar; API 19 and later also go fullscreen with
        // sticky immersive mode, so bars swiped into view hide again by themselves; below 12
        // nothing changes.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is only logged; the running splash and its timer continue unchanged.
        Log.i(TAG, this.hashCode() + ".onNewIntent()");
    }

    private void loadImage() {
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                // Any exception while building the GL view is swallowed, and hideLogo still runs,
                // so the countdown starts even if no panorama is shown.
                try {
                    final GLPanorama GLPanorama = new GLPanorama(IndexVrPanorama1Activity.this);
                    GLPanorama.setGLPanorama(resource);
                    GLPanorama.setOnGLpanoramaClisenter(IndexVrPanorama1Activity.this);
                    rootview.addView(GLPanorama, 0);
                } catch (Exception ex) {

                }
                hideLogo();
            }
        };
        String u = "";
        // The image URL key is chosen by the locale's country.
        if (isChina()) {
            u = SPUtil.getString("adimg_cn");
        } else {
            u = SPUtil.getString("adimg_en");
        }
        // With no saved URL the bundled raw image is used, sized to the screen width and height; a
        // remote URL loads at Glide's default size. Both skip the memory cache but keep the image
        // in the disk cache.
        if (TextUtils.isEmpty(u)) {
            Uri uri = ImageUtil.getDrawableUri(this, R.raw.index333);
            GlideApp.with(this).asBitmap().load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).override(DensityUtil.getSreenWidth(this), DensityUtil.getSreenHeight(this)).into(target);
        } else {
            GlideApp.with(this).asBitmap().load(u).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
        }

    }

    @Override
    public boolean isChina() {
        // The country is lower-cased and compared to "cn": a zh_CN locale gives "cn" and true,
        // while zh_TW or an empty country gives false.
        Locale l = getResources().getConfiguration().locale;
        String country = l.getCountry();
        country = country.toLowerCase();
        String curL = "en";
        if (TextUtils.equals(country, "cn")) {
            curL = "cn";
        }
        if (TextUtils.equals(curL, "cn")) {
            return true;
        } else {
            return false;
        }
    }

    public void hideLogo() {
        logo.setVisibility(View.GONE);
        // Counts down 3000 ms with ticks every 1000 ms.
        countDownTimer = new MyCountDownTimer(3000, 1000);
        countDownTimer.start();
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Sets "0" explicitly because the last tick can show a value above zero.
            time.setText("0");
            Intent intent = new Intent(IndexVrPanorama1Activity.this, MainActivity.class);
            if (mainConfig != null) {
                // The cast selects the Parcelable overload of putExtra.
                intent.putExtra("config", (Parcelable) mainConfig);
            }
            startActivity(intent);
            IndexVrPanorama1Activity.this.finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2999 ms left shows "2".
            time.setText(String.valueOf(millisUntilFinished / 1000));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void initView() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from starting MainActivity after this activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Always posts an open-ad count with code 5, signed over act, objid and timestamp, without
     * checking the network. If the ad URL is empty or "#", it returns there and the countdown
     * carries on; otherwise it leaves the splash for the web page.
     */
    void insertAd() {
        //统计
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "countapi");
        map.put("act", "openadcount");

        if (isChina()) {
            map.put("objid", SPUtil.getString("adweb_cn_id"));
        } else {
            map.put("objid", SPUtil.getString("adweb_en_id"));
        }

        List<String> list = new ArrayList<>();
        list.add(map.get("act"));
        list.add(map.get("objid"));
        // The same timestamp string is signed and sent, so the server can check the signature
        // against the map values.
        String timestamp = String.valueOf(System.currentTimeMillis());
        list.add(timestamp);
        String signature = StringSortSignUtil.sign(list);
        map.put("timestamp", timestamp);
        map.put("signature", signature);
        postMap(5, map, false);

        String imgUrl = "";
        String title = "";
        if (isChina()) {
            imgUrl = SPUtil.getString("adweb_cn");
            title = SPUtil.getString("adweb_cn_title");
        } else {
            imgUrl = SPUtil.getString("adweb_en");
            title = SPUtil.getString("adweb_en_title");
        }
        if (TextUtils.isEmpty(imgUrl) || TextUtils.equals(imgUrl, "#")) {
            return;
        }
        //友盟统计
        MobclickAgent.onEvent(this, "ad");
        // Starting MainActivity first and WebViewActivity second stacks the web page on top of it.
        Intent intent1 = new Intent(this, MainActivity.class);
        if (mainConfig != null) {
            intent1.putExtra("config", (Parcelable) mainConfig);
        }
        startActivity(intent1);
        if (countDownTimer != null) {
            // Cancels the timer so it cannot start a second MainActivity after this one finishes.
            countDownTimer.cancel();
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", imgUrl);
        intent.putExtra("title", title);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void clickGLpanorama() {
        // Every tap on the panorama goes through insertAd.
        insertAd();
    }
}
