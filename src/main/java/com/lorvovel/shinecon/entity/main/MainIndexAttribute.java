/*
 * Pairs a tab label with its numeric id. Both are fixed at construction, so a tab's label and id
 * cannot change after the tab is created.
 */
package com.lorvovel.shinecon.entity.main;

/**
 * A category tab of the home page.
 */
public class MainIndexAttribute {
    String attribute;
    int attributeid;

    public MainIndexAttribute(String attribute, int attributeid) {
        this.attribute = attribute;
        this.attributeid = attributeid;
    }

    public String getAttribute() {
        return attribute;
    }

    public int getAttributeid() {
        return attributeid;
    }
}
