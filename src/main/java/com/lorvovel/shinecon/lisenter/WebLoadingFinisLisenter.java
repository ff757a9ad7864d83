/*
 * Callback interface that passes a single int progress value to finishLoading.
 */
package com.lorvovel.shinecon.lisenter;

public interface WebLoadingFinisLisenter {
    public void finishLoading(int progress);
}
