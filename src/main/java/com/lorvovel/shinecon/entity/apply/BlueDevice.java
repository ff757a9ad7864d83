/*
 * Holds two strings: the bluename accessors use the title field, and the blueimg accessors use the
 * picurl field.
 */
package com.lorvovel.shinecon.entity.apply;

public class BlueDevice {
    String title;
    String picurl;
    public String getBluename() {
        return title;
    }

    public void setBluename(String title) {
        this.title = title;
    }

    public String getBlueimg() {
        return picurl;
    }

    public void setBlueimg(String picurl) {
        this.picurl = picurl;
    }
}
