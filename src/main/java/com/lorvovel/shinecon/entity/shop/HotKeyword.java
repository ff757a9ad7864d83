package com.lorvovel.shinecon.entity.shop;

/**
 * A search keyword; type -1 means no type was set.
 */
public class HotKeyword {
    String keyword;
    int type = -1;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
