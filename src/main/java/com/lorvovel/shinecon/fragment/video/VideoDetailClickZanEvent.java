/*
 * Holds one public, mutable title string supplied at construction.
 */
package com.lorvovel.shinecon.fragment.video;

public class VideoDetailClickZanEvent {
    public VideoDetailClickZanEvent(String title) {
        this.title = title;
    }

    public String title;
}
