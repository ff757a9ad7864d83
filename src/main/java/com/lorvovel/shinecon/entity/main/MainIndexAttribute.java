package com.lorvovel.shinecon.entity.main;

/**
 * A category tab of the home page.
 */
public class MainIndexAttribute {
    String attribute;
    String attributeid;

    public MainIndexAttribute(String attribute, String attributeId) {
        this.attribute = attribute;
        this.attributeid = attributeId;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getAttributeid() {
        return attributeid;
    }
}
