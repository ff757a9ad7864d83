/*
 * Carries a start flag and a text value together as one event.
 */
package com.lorvovel.shinecon.fragment.community;

class HintSettingEvent {
    Boolean start;
    String mString;

    public HintSettingEvent(Boolean start, String s) {
        this.start = start;
        mString = s;
    }
}
