package com.lorvovel.shinecon.fragment.video;

/**
 * One banner entry. type_info holds the one target the type names: a url for "link", a tag id for
 * "video_list", a video id for "video_info", an article id for "article_info" or a soft id for
 * "soft_info"; every target getter returns it.
 */
public class CaraouseBean {
    private String title;
    private String type;
    private String poster;
    private String type_info;

    public CaraouseBean(String title, String type, String poster, String type_info) {
        this.title = title;
        this.type = type;
        this.poster = poster;
        this.type_info = type_info;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPoster() {
        return poster;
    }

    public String getUrl() {
        return type_info;
    }

    public String getTag_id() {
        return type_info;
    }

    public String getArt_id() {
        return type_info;
    }

    public String getSoft_id() {
        return type_info;
    }
}
