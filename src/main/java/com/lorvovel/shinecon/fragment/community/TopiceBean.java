package com.lorvovel.shinecon.fragment.community;

/**
 * A topic of the square's topic strip: id, name and icon url.
 */
public class TopiceBean {
    String id;
    String category;
    String icon;

    public TopiceBean(String id, String category, String icon) {
        this.id = id;
        this.category = category;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getIcon() {
        return icon;
    }
}
