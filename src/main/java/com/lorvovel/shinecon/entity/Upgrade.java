/*
 * Has getters only. versioncode is numeric, so it can be compared directly, while the must-upgrade
 * flag and every other field stay strings.
 */
package com.lorvovel.shinecon.entity;

/**
 * 应用升级信息：ismust 为 "1" 时必须升级
 */
public class Upgrade {
    int versioncode;
    String versionname;
    String memo;
    String ismust;
    String appurl;

    public int getVersioncode() {
        return versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getMemo() {
        return memo;
    }

    public String getIsmust() {
        return ismust;
    }

    public String getAppurl() {
        return appurl;
    }
}
