package com.lorvovel.shinecon.entity.user;

/**
 * One picture in an avatar choice; select is its only mutable field.
 */
public class Avatar {
    String picurl;
    boolean select;

    public String getPicurl() {
        return picurl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
