/*
 * Holds one search hit's id, title, poster, star and quality strings; only the first three have
 * getters.
 */
package com.lorvovel.shinecon.fragment.video;

/**
 * One video of the search results.
 */
public class SearchResultBean {
    private String id;
    private String title;
    private String poster;
    private String star;
    private String quality;

    /**
     * The arguments start with id, unlike ChoiceVideoBean, where id comes last.
     */
    public SearchResultBean(String id, String title, String poster, String star, String quality) {
        this.id = id;
        this.title = title;
        this.poster = poster;
        this.star = star;
        this.quality = quality;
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
}
