/*
 * Has getters only, and shop is an int flag compared as a number rather than a boolean.
 */
package com.lorvovel.shinecon.entity;

/**
 * 商城开关：shop 为 1 时启用，title、url 为商城入口的标题与地址
 */
public class Swtich {
    int shop;
    String title;
    String url;

    public int getShop() {
        return shop;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
