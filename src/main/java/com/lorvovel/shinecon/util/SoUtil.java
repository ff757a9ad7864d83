package com.lorvovel.shinecon.util;

/**
 * 接口签名用的应用 id 与密钥
 */
public class SoUtil {

    private static final String APP_ID = "shinecon";

    private static final String APP_SECRET = "shinecon-dev-secret";

    public static String getAppId() {
        return APP_ID;
    }

    public static String getAppSecretan() {
        return APP_SECRET;
    }
}
