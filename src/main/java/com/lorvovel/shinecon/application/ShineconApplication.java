/*
 * Holds the single application instance in a static field set in onCreate, so getApp and
 * getContext return null until the framework has created the application. onCreate sets up the
 * preference helper first, then the image, download and database libraries, and registers for
 * push. A successful registration saves the token to preferences, and a failure is ignored. The
 * path helpers fall back from external to internal storage and create the directory before
 * returning its absolute path. getDeviceUuid creates a random id once and keeps it in preferences.
 */
package com.lorvovel.shinecon.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.FileDownloader;
import com.lorvovel.shinecon.util.SPUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.litepal.LitePal;

import java.io.File;
import java.util.UUID;

/**
 * 应用入口：初始化图片加载、下载、数据库、本地存储和推送
 */
public class ShineconApplication extends Application {

    private static ShineconApplication app;

    public static ShineconApplication getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // The preference helper is set up before the other libraries so that later preference
        // reads and writes, such as the push callback's, find it ready.
        SPUtil.init(this);
        Fresco.initialize(this);
        FileDownloader.setup(this);
        LitePal.initialize(this);

        // 推送注册成功后保存 device_token，请求参数 devicetoken 读取它
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                SPUtil.saveString("device_token", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    /**
     * 下载目录（apk 等）
     */
    public String getCachePath() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, so the "download"
        // folder under internal files is used instead.
        if (dir == null) {
            dir = new File(getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 图片缓存目录，dirName 不为空时取其下的子目录
     */
    public String getImageCachePath(Context context, String dirName) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir = new File(dir, "image");
        // For example, a dirName of "avatar" gives <cache>/image/avatar, while a null or empty
        // dirName gives <cache>/image.
        if (!TextUtils.isEmpty(dirName)) {
            dir = new File(dir, dirName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 设备标识：首次生成后保存，之后不变
     */
    public String getDeviceUuid() {
        String uuid = SPUtil.getString("device_uuid");
        // A null or empty stored value counts as missing, so a new UUID is generated and saved,
        // and later calls return the saved one.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtil.saveString("device_uuid", uuid);
        }
        return uuid;
    }
}
