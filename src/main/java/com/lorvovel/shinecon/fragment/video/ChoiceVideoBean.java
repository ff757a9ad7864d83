/*
 * A plain holder for one video card's fields. The five-argument constructor leaves video_type
 * null, and the six-argument one adds it on top.
 */
package com.lorvovel.shinecon.fragment.video;

/**
 * A video of the choice page or of a detail page's recommendations. The module head has no
 * video_type.
 */
public class ChoiceVideoBean {
    private String title;
    private String poster;
    private String star;
    private String quality;
    private String video_type;
    private String id;

    /**
     * Used where there is no video type; getVideoType then returns null, so callers must check
     * before calling methods on it.
     */
    public ChoiceVideoBean(String title, String poster, String star, String quality, String id) {
        this.title = title;
        this.poster = poster;
        this.star = star;
        this.quality = quality;
        this.id = id;
    }

    public ChoiceVideoBean(String title, String poster, String star, String quality, String video_type, String id) {
        // Delegates so both constructors set the five shared fields the same way.
        this(title, poster, star, quality, id);
        this.video_type = video_type;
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

    public String getVideoId() {
        return id;
    }
}
