/*
 * Holds one favourite's row: its own id, title, poster, the id of the video it points to, a type
 * and a play count.
 */
package com.lorvovel.shinecon.fragment.video;

/**
 * One favourite of the collect list.
 */
public class CollectBean {
    private String id;
    private String title;
    private String poster;
    /**
     * video_id is the watched video's id, distinct from id, the favourite's own entry; getVideoId
     * returns the former.
     */
    private String video_id;
    private int v_type;
    private int play_times;

    public CollectBean(String id, String title, String poster, String video_id, int v_type, int play_times) {
        this.id = id;
        this.title = title;
        this.poster = poster;
        this.video_id = video_id;
        this.v_type = v_type;
        this.play_times = play_times;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public String getVideoId() {
        return video_id;
    }

    public int getPlayTimes() {
        return play_times;
    }
}
