/*
 * Deprecated event object that carries only an item id, in applyId.
 */
package com.lorvovel.shinecon.lisenter;

@Deprecated
public class DownloadCountEvent {
    public String applyId;
    public DownloadCountEvent(String id){
        this.applyId = id;
    }
}
