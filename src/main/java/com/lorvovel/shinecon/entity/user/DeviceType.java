/*
 * Headset type with getters only, apart from select, which is the one mutable field. It carries
 * two picture urls, picurl and picurlwhite, besides its title, instructions and shop page.
 */
package com.lorvovel.shinecon.entity.user;

/**
 * A headset type: memo is its HTML instructions, weburl its shop page.
 */
public class DeviceType {
    String id;
    String title;
    String picurl;
    String picurlwhite;
    String memo;
    String weburl;
    /**
     * Defaults to false and changes only through setSelect, so marking one type does not unmark
     * the others.
     */
    boolean select;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getPicurlwhite() {
        return picurlwhite;
    }

    public String getMemo() {
        return memo;
    }

    public String getWeburl() {
        return weburl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
