/*
 * Shares server addresses and preference key names as static constants. The api and statistics
 * addresses come in pairs, and the second of each pair lies under an "/en/" path.
 */
package com.lorvovel.shinecon.contant;

/**
 * 服务器地址与本地存储的键名
 */
public class Constants {
    // 站点根地址，以 "/" 结尾
    public static final String cnServerurl = "http://process.example/";
    // m/act 接口
    public static final String apiServerUrl = "http://process.example/api/index.php";
    public static final String apiServerUrlEn = "http://process.example/en/api/index.php";
    // 统计接口
    public static final String apiStaticsServerUrlCN = "http://process.example/statistics/index.php";
    public static final String apiStaticsServerUrlEN = "http://process.example/en/statistics/index.php";
    // 图片地址前缀
    public static final String apiserverimgurl = "http://process.example/uploads/";

    // SPUtil 中用户信息的键名
    public static final String USERID = "userid";
    /**
     * Changing one of these key values loses access to entries saved under the old key.
     */
    public static final String NICKNAME = "nickname";
    public static final String AVATAR = "avatar";
    public static final String TOKEN = "token";
    public static final String PASSWORD = "password";
}
