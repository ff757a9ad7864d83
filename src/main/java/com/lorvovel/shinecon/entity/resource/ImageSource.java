/*
 * Holds one page of ImageResource entries with paging figures (page number, total pages, record
 * count), plus a more-link, two prefix strings and an int desc value, each behind a getter and
 * setter. Nothing here computes or checks these values; they are stored as given.
 */
package com.lorvovel.shinecon.entity.resource;

import java.util.List;

public class ImageSource  {

    /**
     * Null until set, so getEntitylist can return null.
     */
    List<ImageResource> entitylist;

    public List<ImageResource> getEntitylist() {
        return entitylist;
    }

    public void setEntitylist(List<ImageResource> entitylist) {
        this.entitylist = entitylist;
    }

    String picurlprefix;
    public String getPicurlprefix() {
        return picurlprefix;
    }

    public void setPicurlprefix(String picurlprefix) {
        this.picurlprefix = picurlprefix;
    }


    /**
     * 总页数
     */
    int sumpage;

    /**
     * The int fields default to 0, so an instance that was never filled reports page 0 of 0 pages
     * with 0 records.
     */
    public int getSumpage() {
        return sumpage;
    }

    public void setSumpage(int sumpage) {
        this.sumpage = sumpage;
    }

    /**
     * 记录总数
     */
    int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 页号
     */
    int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 更多URL
     */
    String moreurl;

    public String getMoreurl() {
        return moreurl;
    }

    public void setMoreurl(String moreurl) {
        this.moreurl = moreurl;
    }

    String imgurlprefix;

    public String getImgurlprefix() {
        return imgurlprefix;
    }

    public void setImgurlprefix(String imgurlprefix) {
        this.imgurlprefix = imgurlprefix;
    }

    /**
     * Stored as a plain int with no range check.
     */
    int desc;

    public int getDesc() {
        return desc;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }


}
