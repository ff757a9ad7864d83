package com.lorvovel.shinecon.fragment.video;

import org.litepal.crud.DataSupport;

/**
 * A watched video, kept in the LitePal table historyinfo. The id field is named video_id because
 * rows are deleted with the condition "video_id=?".
 */
public class HistoryInfo extends DataSupport {
    private String name;
    private String video_id;
    private String poster;
    private int videoType;
    private String videoUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoId() {
        return video_id;
    }

    public void setVideoId(String videoId) {
        this.video_id = videoId;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
