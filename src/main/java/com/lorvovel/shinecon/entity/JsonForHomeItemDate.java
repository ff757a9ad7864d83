/*
 * Holds a list of ItemModel entries along with two strings, count and sumpage, kept as given.
 */
package com.lorvovel.shinecon.entity;

import java.util.ArrayList;
import java.util.List;

public class JsonForHomeItemDate {
    List<ItemModel> res;
    String count;
    String sumpage;

    public List<ItemModel> getRes() {
        // A null list yields a new empty ArrayList that is not stored, so items added to it are
        // not kept.
        if (null == res) {
            return new ArrayList<>();
        }
        return res;
    }

    public void setRes(List<ItemModel> res) {
        this.res = res;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSumpage() {
        return sumpage;
    }

    public void setSumpage(String sumpage) {
        this.sumpage = sumpage;
    }
}
