/*
 * Only select can change after construction, so a list of options marks the current choice through
 * setSelect while id, label resource and model stay fixed.
 */
package com.lorvovel.shinecon.entity;

import android.support.annotation.StringRes;

/**
 * 播放器选项：id 区分选项，name 为显示文字的资源，model 为切换到的模式值
 */
public class Option {
    int id;
    /**
     * The int is a resource id, not text, so it must go through getString or a similar call before
     * display.
     */
    @StringRes
    int name;
    boolean select;
    int model;

    public Option(int id, @StringRes int name, boolean select, int model) {
        this.id = id;
        this.name = name;
        this.select = select;
        this.model = model;
    }

    public int getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getModel() {
        return model;
    }
}
