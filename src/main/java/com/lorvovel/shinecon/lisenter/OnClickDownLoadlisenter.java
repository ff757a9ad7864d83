/*
 * Single-callback contract; OnItemClickLisenter implements downLoad to begin a download.
 */
package com.lorvovel.shinecon.lisenter;

public interface OnClickDownLoadlisenter {
    void downLoad();
}
