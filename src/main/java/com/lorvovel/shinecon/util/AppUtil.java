/*
 * Decides what to do with an Apply entry by checking three things in order: whether its package is
 * installed, whether a finished APK named after its id is under the given directory, and whether a
 * partial ".temp" file of that APK is there. getStatus returns that state as a code. open acts on
 * the same state: it launches the app, starts installation, resumes a download through the
 * listener, or begins a new download through the listener, a store page or a tip dialog. Along the
 * way it posts usage counters through StatisticsUtil. The remaining helpers format sizes and read
 * images or bytes from assets.
 */
package com.lorvovel.shinecon.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.dialog.DownLoadTipDialog;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.lisenter.OnClickDownLoadlisenter;
import com.lorvovel.shinecon.lisenter.OnItemClickLisenter;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.ui.base.BaseFragmentActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Locale;

public class AppUtil {

    /**
     * Installed means the package manager finds package info for the name; a NameNotFoundException
     * from the lookup means it is not installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        try {
            packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static boolean isDownLoaded(Apply apply, String prefixPath) {
        boolean isDownLoudes = false;
        // The expected path is prefixPath, a separator, and the id with ".apk"; for example,
        // prefix "/sdcard/dl" and id "42" give "/sdcard/dl/42.apk".
        String savaPath = prefixPath + File.separator + apply.getId() + ".apk";
        File file = new File(savaPath);
        if (file.exists()) {
            isDownLoudes = true;
        }

        return isDownLoudes;
    }

    /**
     * The branches follow the same order as getStatus: installed, downloaded, partly downloaded,
     * not downloaded. The trailing varargs matter only by count: any extra argument switches the
     * not-downloaded case from the tip dialog to the country check. Statistics are posted only
     * when the context is a BaseActivity or BaseFragmentActivity; other contexts skip them.
     */
    public static void open(Context context, Apply apply, String prefixPath, OnClickDownLoadlisenter loadlisenter, OnItemClickLisenter.AppHandleLisenter lisenter,
                            String... string) {
        if (isAvilible(context, apply.getPackname())) {
            //打开数+1，记录
            if (NetWorkUtil.isNetworkConnected(context)) {
                if (context instanceof BaseActivity) {
                    // Type "1" is counted as software and any other type as a game.
                    new StatisticsUtil().postBaseActivity((BaseActivity) context,
                            TextUtils.equals(apply.getType(), "1") ? "opensoftcount" : "opengamecount", apply.getId()
                    );
                } else if (context instanceof BaseFragmentActivity) {
                    new StatisticsUtil().postBaseFragmentActivity((BaseFragmentActivity) context,
                            TextUtils.equals(apply.getType(), "1") ? "opensoftcount" : "opengamecount", apply.getId()
                    );
                }
            }
            // With no activity name, the package's launcher intent is used. Otherwise the class
            // name is the package plus a dot plus the activity name, so package "a.b" with "Main"
            // starts "a.b.Main".
            if (TextUtils.isEmpty(apply.getActivityName())) {
                doStartApplicationWithPackageName(context, apply.getPackname(), apply);
            } else {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName(apply.getPackname(), apply.getPackname() + "." + apply.getActivityName());
                intent.setComponent(cn);
                context.startActivity(intent);
            }
            if (lisenter != null) {
                lisenter.openLisenter(apply);
            }
            //记录数据库
            ShineconDao.getInstance(context).open(apply);
        } else {
            // Before installing, the stored open count for this id is reset and an install count
            // is posted.
            if (isDownLoaded(apply, prefixPath)) {
                //安装数+1，记录
                ShineconDao.getInstance(context).resetOpenCount(apply.getId());
                if (context instanceof BaseActivity) {
                    new StatisticsUtil().postBaseActivity((BaseActivity) context,
                            TextUtils.equals(apply.getType(), "1") ? "installsoftcount" : "installgamecount", apply.getId()
                    );
                } else if (context instanceof BaseFragmentActivity) {
                    new StatisticsUtil().postBaseFragmentActivity((BaseFragmentActivity) context,
                            TextUtils.equals(apply.getType(), "1") ? "installsoftcount" : "installgamecount", apply.getId()
                    );
                }
                install7(context, prefixPath + File.separator + apply.getId() + ".apk");
            } else {
                // A leftover ".temp" file means a download was started before, so the listener is
                // asked to continue it without any prompt.
                if (downloadSize(apply, prefixPath)) {
                    if (loadlisenter != null) {
                        loadlisenter.downLoad();
                    }
                } else {
                    // 非中国地区跳转到谷歌商店，否则直接下载；无额外参数时弹出下载提示窗
                    boolean flag = string.length > 0;
                    if (flag) {
                        // Only the country code decides here: CN gets the listener download, and
                        // every other country gets the Play store page.
                        String language = getLanguage(context);
                        if (TextUtils.equals(language, "cn")) {
                            if (loadlisenter != null) {
                                loadlisenter.downLoad();
                            }
                        } else {
                            //下载数+1
                            if (context instanceof BaseActivity) {
                                new StatisticsUtil().postBaseActivity((BaseActivity) context,
                                        TextUtils.equals(apply.getType(), "1") ? "downsoftcount" : "downgamecount", apply.getId()
                                );
                            } else if (context instanceof BaseFragmentActivity) {
                                new StatisticsUtil().postBaseFragmentActivity((BaseFragmentActivity) context,
                                        TextUtils.equals(apply.getType(), "1") ? "downsoftcount" : "downgamecount", apply.getId()
                                );
                            }
                            String id = apply.getPackname();
                            try {//google market
                                // Tries the market scheme first; if no app handles it, the
                                // ActivityNotFoundException falls back to the web page for the
                                // same package name.
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri
                                        .parse("market://details?id=" + id)));
                            } catch (ActivityNotFoundException anfe) {//游览器访问谷歌商城
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri
                                        .parse("https://play.google.com/store/apps/details?id=" + id)));
                                Log.i("google play", "https://play.google.com/store/apps/details?id=" + id);
                            }
                        }
                    } else {
                        // With no extra argument, the dialog receives the listener and leaves the
                        // choice to the user.
                        new DownLoadTipDialog(context, R.style.DownLoadTipDialog, apply, loadlisenter).show();
                    }
                }
            }
        }
    }

    /**
     * Reads the locale's country, not its language: country "CN" in any letter case yields "cn",
     * and anything else, including an empty country, yields "en".
     */
    private static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getCountry();
        language = TextUtils.equals(language.toLowerCase(), "cn") ? "cn" : "en";
        return language;
    }

    public static boolean downloadSize(Apply apply, String prefixPath) {
        boolean isDownloud = false;
        String apkName = apply.getId() + ".apk";
        // The partial file is the APK name plus ".temp", for example "42.apk.temp" for id "42".
        String savaPath = prefixPath + File.separator + apkName + ".temp";
        File file = new File(savaPath);
        if (file.exists()) {
            isDownloud = true;
        }
        return isDownloud;
    }

    /**
     * 0：打开 1：安装 2：继续下载 3：下载
     */
    public static int getStatus(Context context, Apply apply, String prefixPath) {
        if (AppUtil.isAvilible(context, apply.getPackname())) {
            return 0;
        } else {
            if (AppUtil.isDownLoaded(apply, prefixPath)) {
                return 1;
            } else {
                if (AppUtil.downloadSize(apply, prefixPath)) {
                    return 2;
                } else {
                    return 3;
                }
            }
        }
    }

    /**
     * When the package has no launcher intent, nothing is started and no error is raised.
     */
    public static void doStartApplicationWithPackageName(Context context, String packagename, Apply apply) {
        PackageManager packageManager = context.getPackageManager();
        Intent mIntent = packageManager.getLaunchIntentForPackage(packagename);
        if (mIntent != null) {
            context.startActivity(mIntent);
        }
    }

    /**
     * Returns "ok" once startActivity returns, and "err" if any exception is thrown on the way, so
     * callers learn only whether the installer was launched. From Android N it needs a content Uri
     * from CustFileProvider with the fixed authority, and read permission is granted on that Uri.
     * Older versions take a plain file Uri and need the new-task flag.
     */
    public static String install7(Context context, String apkImageAddress) {
        String re = "err";
        try {
            File apkfile = new File(apkImageAddress);

            Intent i = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces all flags, so on this branch only the read grant is set.
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = CustFileProvider.getUriForFile(
                        context,
                        "com.lorvovel.shinecon.util.fileProvider",
                        apkfile);
                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
            re = "ok";
        } catch (Exception e) {

        }
        return re;
    }

    /**
     * Rounds up to two decimals and switches to megabytes only when the value is strictly above 1.
     * For example, 1,572,864 bytes give "1.5M", exactly 1,048,576 bytes give "1024.0K", and 512
     * bytes give "0.5K".
     */
    public static String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
        if (returnValue > 1) return (returnValue + "M");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
        return (returnValue + "K");
    }

    /**
     * The path is taken relative to the assets root, without the "img/" prefix that readStream and
     * ishasFile add. Returns null if opening fails or the decoder returns null. An IOException on
     * close also yields null, because the return inside finally replaces the decoded bitmap.
     */
    public static Bitmap getLoacalBitmapByAssets(Context context, String url) {
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(url);
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Reads the asset "img/" plus url into an array sized by available(), and returns null if
     * opening or reading throws.
     */
    public static byte[] readStream(Context context, String url) {
        InputStream is = null;
        try {
            is = context.getAssets().open("img/" + url);

            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            return bytes;
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns true exactly when the asset "img/" plus url can be opened. The stream is closed
     * right away, and any exception, not only IOException, gives false.
     */
    public static boolean ishasFile(Context context, String url) {
        InputStream is = null;
        try {
            is = context.getAssets().open("img/" + url);
            return true;
        } catch (Exception e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }
}
