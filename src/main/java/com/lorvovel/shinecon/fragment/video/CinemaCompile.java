package com.lorvovel.shinecon.fragment.video;

/**
 * A compilation (合集) card: title, number of videos and poster.
 */
public class CinemaCompile {
    private String title;
    private String video_num;
    private String poster;

    public String getTitle() {
        return title;
    }

    public String getVideoNum() {
        return video_num;
    }

    public String getPoster() {
        return poster;
    }
}
