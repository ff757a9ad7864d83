package com.lorvovel.shinecon.entity.resource;

/**
 * A video handed over by the web page's openVideoPlay: its title, its address and whether the
 * player shows an ad first.
 */
public class Video {
    private String title;
    private String url;
    private boolean palyAdd;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPalyAdd() {
        return palyAdd;
    }
}
