/*
 * Wraps one timestamp value kept as a string, with no parsing.
 */
package com.lorvovel.shinecon.entity.user;

public class TimesTamp {
    String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
