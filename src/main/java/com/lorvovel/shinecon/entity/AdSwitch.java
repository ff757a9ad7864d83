/*
 * Holds a set of advertisement display settings as plain getter and setter state. It adds no
 * validation and no defaults beyond Java's own, and is Serializable so an instance can be written
 * whole through Java serialization.
 */
package com.lorvovel.shinecon.entity;

import java.io.Serializable;

public class AdSwitch implements Serializable {
    String adType;
    /**
     * Stays 0 until setSecond is called, and the setter accepts any int, negatives included.
     */
    int second;
    /**
     * Like the other String fields, starts as null, and its setter stores whatever it is given,
     * null included.
     */
    String closeAdBut;
    String closeAdButHideOrShow;
    String picurlprefix;
    String isDownImg;
    String isDownBtn;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getCloseAdBut() {
        return closeAdBut;
    }

    public void setCloseAdBut(String closeAdBut) {
        this.closeAdBut = closeAdBut;
    }

    public String getCloseAdButHideOrShow() {
        return closeAdButHideOrShow;
    }

    public void setCloseAdButHideOrShow(String closeAdButHideOrShow) {
        this.closeAdButHideOrShow = closeAdButHideOrShow;
    }

    public String getPicurlprefix() {
        return picurlprefix;
    }

    public void setPicurlprefix(String picurlprefix) {
        this.picurlprefix = picurlprefix;
    }

    public String getIsDownImg() {
        return isDownImg;
    }

    public void setIsDownImg(String isDownImg) {
        this.isDownImg = isDownImg;
    }

    public String getIsDownBtn() {
        return isDownBtn;
    }

    public void setIsDownBtn(String isDownBtn) {
        this.isDownBtn = isDownBtn;
    }
}
