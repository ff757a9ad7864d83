/*
 * Carries the url prefixes, the more url and the paging numbers of a list reply, where page is the
 * current page and sumpage the total.
 */
package com.lorvovel.shinecon.entity;

/**
 * The paging header of a list reply.
 */
public class DefaulEntity {
    String picurlprefix;
    String imgurlprefix;
    String moreurl;
    int page;
    int sumpage;

    public String getPicurlprefix() {
        return picurlprefix;
    }

    public String getImgurlprefix() {
        return imgurlprefix;
    }

    public String getMoreurl() {
        return moreurl;
    }

    public int getPage() {
        return page;
    }

    public int getSumpage() {
        return sumpage;
    }
}
