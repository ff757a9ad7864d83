package com.lorvovel.shinecon.entity.user;

/**
 * WeChat's user info reply. errcode is set only when the request failed (40003: bad openid).
 */
public class WXUserInfo {
    int errcode;
    String openid;
    String nickname;
    String headimgurl;

    public int getErrcode() {
        return errcode;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
