/*
 * Reads and writes strings in a SharedPreferences file named "cache", kept apart from SPUtil's
 * "shinecon" file. Each call looks the file up again from the context, and writes use apply, so
 * they reach disk asynchronously.
 */
package com.lorvovel.shinecon.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 页面数据的离线缓存，单独存放在 "cache" 文件中
 */
public class SharePreferenceUtil {

    private static final String NAME = "cache";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }
}
