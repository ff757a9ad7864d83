/*
 * Static wrapper over the "shinecon" SharedPreferences file for strings, booleans, longs and
 * serialized objects. init stores the instance that every accessor reads, so it must run before
 * any get or save. Missing keys read as "", false or 0.
 */
package com.lorvovel.shinecon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 应用的本地存储。init 由 ShineconApplication.onCreate 调用，之后各处静态读写。
 */
public class SPUtil {

    private static final String NAME = "shinecon";

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有该键时返回 ""
     */
    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void saveString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk asynchronously, so an
        // immediate read already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void saveboolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public static void saveLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * 对象序列化后以 Base64 文本保存
     */
    public static void saveObjectToShare(String key, Serializable object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            // Base64.DEFAULT inserts line breaks, and getObjectFromShare decodes with the same
            // flag. Any serialization failure is printed and the key is left as it was.
            saveString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有该键或无法读出时返回 null
     */
    public static Object getObjectFromShare(String key) {
        String value = getString(key);
        // A missing key reads as "", so this returns null before trying to decode.
        if (value.length() == 0) {
            return null;
        }
        try {
            // Deserialization throws here when the stored bytes no longer match the class, and
            // that case also returns null. Callers cast the returned Object themselves.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
