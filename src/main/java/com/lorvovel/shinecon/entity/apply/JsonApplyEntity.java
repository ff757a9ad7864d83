package com.lorvovel.shinecon.entity.apply;

import java.util.List;

/**
 * The "data" object of an api/play list reply: one page of Apply items, the image url prefixes,
 * the more url, paging, sort order and the category it belongs to.
 */
public class JsonApplyEntity {
    String category_id;
    String category_title;
    String picurlprefix;
    String imgurlprefix;
    String moreurl;
    int sumpage;
    int page;
    int desc;
    List<Apply> entitylist;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_title() {
        return category_title;
    }

    public String getPicurlprefix() {
        return picurlprefix;
    }

    public String getImgurlprefix() {
        return imgurlprefix;
    }

    public String getMoreurl() {
        return moreurl;
    }

    public int getSumpage() {
        return sumpage;
    }

    public int getPage() {
        return page;
    }

    public int getDesc() {
        return desc;
    }

    public List<Apply> getEntitylist() {
        return entitylist;
    }
}
