package com.lorvovel.shinecon.entity.shop;

import java.util.List;

/**
 * A hot keyword reply: the keywords are in data.
 */
public class HotKeywordEntity {
    List<HotKeyword> data;

    public List<HotKeyword> getData() {
        return data;
    }
}
