/*
 * Holds a card whose fields are set once by the constructor and never changed. videoNum is a
 * string rather than a number. The type field is stored but has no getter, so nothing outside the
 * class can read it.
 */
package com.lorvovel.shinecon.fragment.apply;

/**
 * A soft compilation card: title, type, number of softs, poster and the tag it lists.
 */
public class SoftCinemaCompile {
    private String title;
    private String type;
    private String videoNum;
    private String poster;
    /**
     * tagId and tagPid are kept together as strings and returned unchanged by their getters.
     */
    private String tagId;
    private String tagPid;

    public SoftCinemaCompile(String title, String type, String videoNum, String poster, String tagId, String tagPid) {
        this.title = title;
        this.type = type;
        this.videoNum = videoNum;
        this.poster = poster;
        this.tagId = tagId;
        this.tagPid = tagPid;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public String getPoster() {
        return poster;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagPid() {
        return tagPid;
    }
}
