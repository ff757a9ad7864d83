/*
 * Holds one list video's id, title, poster, star rating, quality and type as strings.
 */
package com.lorvovel.shinecon.fragment.video;

/**
 * One video of a list page (videolist vlist, rec list).
 */
public class CompileVideoBean {
    private String id;
    private String title;
    private String poster;
    private String star;
    private String quality;
    private String video_type;

    /**
     * CompileVideoAdapter calls isEmpty on video_type, so pass an empty string rather than null
     * when a video has no type.
     */
    public CompileVideoBean(String id, String title, String poster, String star, String quality, String video_type) {
        this.id = id;
        this.title = title;
        this.poster = poster;
        this.star = star;
        this.quality = quality;
        this.video_type = video_type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public String getStar() {
        return star;
    }

    public String getVideoType() {
        return video_type;
    }
}
