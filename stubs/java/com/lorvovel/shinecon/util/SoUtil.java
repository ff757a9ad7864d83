// Stands in for the app id and secret that the maker's build reads from its native library, which this project doesn't hold; the values are the backend replacement's, which checks neither.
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
