/*
 * Holds the user's fields with getters only. Every field is a string, points and rawid included,
 * so callers must convert them before any arithmetic or numeric comparison.
 */
package com.lorvovel.shinecon.entity.user;

/**
 * The signed-in user as the auth and user replies carry it.
 */
public class User {
    String phone;
    String email;
    String avatar;
    String nickname;
    String rawid;
    String access_token;
    String points;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRawid() {
        return rawid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getPoints() {
        return points;
    }
}
