/*
 * Reads the manifest meta-data on every call; a value of any type is turned into text with
 * String.valueOf, e.g. numeric meta-data 3 becomes "3".
 */
package com.lorvovel.shinecon.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号：读取清单中 application 的 meta-data UMENG_CHANNEL，没有时返回 ""
 */
public class ChannelUtil {

    private static final String KEY = "UMENG_CHANNEL";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(KEY);
                if (channel != null) {
                    return String.valueOf(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }
}
