/*
 * Holds the current user's login data: uid, nickname, login type, access and refresh tokens,
 * avatar and coin count. getInstance lazily creates and returns one shared instance, although the
 * public constructor also allows separate ones. reset restores the defaults, copy overwrites every
 * field from another instance, and getLoginState treats any non-empty uid as logged in.
 */
package com.lorvovel.shinecon.fragment.video;

import android.text.TextUtils;

public class LoginUserInfo {
    /**
     * Created on the first getInstance call and reused by every later one.
     */
    private static LoginUserInfo instance;

    // 登录信息
    private String uid;
    private String nickname;
    private String login_type;
    private String access_token;
    private String refresh_token;
    private String avatar;
    private long coins;


    public LoginUserInfo() {
        // Every new instance starts from reset's defaults rather than Java's null defaults.
        reset();
    }

    public static LoginUserInfo getInstance() {
        if (instance == null)
            instance = new LoginUserInfo();
        return instance;
    }

    public void reset() {
        uid = "";
        // login_type defaults to "third", while all the string fields except login_type default to
        // empty and coins to 0.
        login_type = "third";
        nickname = "";
        access_token = "";
        refresh_token = "";
        avatar = "";
        coins = 0;
    }

    /**
     * Reads each field through aObj's getters; a null aObj throws NullPointerException.
     */
    public void copy(LoginUserInfo aObj) {
        uid = aObj.getUid();
        login_type = aObj.getLoginType();
        nickname = aObj.getName();
        access_token = aObj.getAccessToken();
        refresh_token = aObj.getRefreshToken();
        avatar = aObj.getAvatar();
        coins = aObj.getCoins();
    }

    public boolean getLoginState() {
        // TextUtils.isEmpty is true for both null and "", so after reset or setUid(null) this
        // reports false.
        return !TextUtils.isEmpty(uid);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String _uid) {
        uid = _uid;
    }

    public String getLoginType() {
        return login_type;
    }

    public void setLoginType(String _loginType) {
        login_type = _loginType;
    }

    public String getName() {
        return nickname;
    }

    public void setName(String _name) {
        nickname = _name;
    }

    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(String _accessToken) {
        access_token = _accessToken;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public void setRefreshToken(String _refreshToken) {
        refresh_token = _refreshToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String _avatar) {
        avatar = _avatar;
    }

    public long getCoins() {
        return coins;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }

    @Override
    public String toString() {
        // Includes every field, tokens included, in the returned text.
        return "LoginUserInfo{" +
                "access_token='" + access_token + '\'' +
                ", uid='" + uid + '\'' +
                ", login_type='" + login_type + '\'' +
                ", nickname='" + nickname + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", avatar='" + avatar + '\'' +
                ", coins=" + coins +
                '}';
    }
}
