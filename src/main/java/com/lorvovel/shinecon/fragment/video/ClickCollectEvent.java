/*
 * Carries the ClipVideoBean that a collect click refers to, held in a final field.
 */
package com.lorvovel.shinecon.fragment.video;

public class ClickCollectEvent {
    public final ClipVideoBean mClipVideoBean;

    public ClickCollectEvent(ClipVideoBean clipVideoBean) {
        this.mClipVideoBean = clipVideoBean;
    }
}
