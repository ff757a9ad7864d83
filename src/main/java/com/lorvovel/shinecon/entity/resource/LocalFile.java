package com.lorvovel.shinecon.entity.resource;

/**
 * A video or image file on the device. imgurl is the file path that is shown and played; date is
 * used to sort newest first.
 */
public class LocalFile {
    private String name;
    private String imgurl;
    private String path;
    private boolean video;
    private long date;
    private long size;
    private long duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
