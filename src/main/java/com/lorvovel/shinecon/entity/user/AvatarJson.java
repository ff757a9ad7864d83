/*
 * Holds a page of Avatar entries with paging figures (page, total pages, record count), a
 * more-link, two prefix strings and a desc value. Its fields and accessors match ImageSource one
 * for one except for the list element type, and unlike JsonAvatar it does not extend BaseModel.
 */
package com.lorvovel.shinecon.entity.user;

import java.util.List;

public class AvatarJson {

    /**
     * Null until set; unlike ShopModel, the getter gives no empty-list fallback.
     */
    List<Avatar> entitylist;

    public List<Avatar> getEntitylist() {
        return entitylist;
    }

    public void setEntitylist(List<Avatar> entitylist) {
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
     * Defaults to 0, as do count, page and desc, until their setters run.
     */
    int sumpage;

    /**
     * 总页数
     *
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

    int desc;

    public int getDesc() {
        return desc;
    }

    /**
     * 是否降序
     */
    public void setDesc(int desc) {
        this.desc = desc;
    }


}
