/*
 * Wraps a single praise count, stored as a string rather than a number.
 */
package com.lorvovel.shinecon.entity.resource;

public class Praise {

    String praisenum;

    public String getPraisenum() {
        return praisenum;
    }

    public void setPraisenum(String praisenum) {
        this.praisenum = praisenum;
    }
}
