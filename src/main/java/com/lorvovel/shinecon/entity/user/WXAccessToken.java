package com.lorvovel.shinecon.entity.user;

/**
 * WeChat's reply to the auth code exchange.
 */
public class WXAccessToken {
    String access_token;
    String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
