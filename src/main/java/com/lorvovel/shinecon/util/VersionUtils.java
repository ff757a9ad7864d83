/*
 * Looks up this app's own package info and returns its versionName.
 */
package com.lorvovel.shinecon.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前应用的版本名
 */
public class VersionUtils {

    /**
     * 读取失败时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none, so null also becomes "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
