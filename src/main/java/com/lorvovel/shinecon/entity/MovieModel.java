/*
 * Describes one local video by name, size, url, duration and date, filled through setters. The
 * fields are package-private, so code outside the entity package cannot read them.
 */
package com.lorvovel.shinecon.entity;

/**
 * 本地视频
 */
public class MovieModel {
    String name;
    long size;
    String url;
    long duration;
    long date;

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
