// Stand-in for the MD360 VR library's MDHotspotBuilder: not served by a registry; it keeps what the app sets for an image hotspot.
package com.asha.vrlib.model;

import android.content.Context;
import android.net.Uri;

import com.asha.vrlib.MDVRLibrary;

public class MDHotspotBuilder {

    public final MDVRLibrary.IImageLoadProvider imageLoadProvider;
    public float width;
    public float height;
    public Uri uri;
    public MDPosition position;
    public String tag;

    private MDHotspotBuilder(MDVRLibrary.IImageLoadProvider imageLoadProvider) {
        this.imageLoadProvider = imageLoadProvider;
    }

    public static MDHotspotBuilder create(MDVRLibrary.IImageLoadProvider imageLoadProvider) {
        return new MDHotspotBuilder(imageLoadProvider);
    }

    public MDHotspotBuilder size(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public MDHotspotBuilder provider(Context context, int drawableRes) {
        this.uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + drawableRes);
        return this;
    }

    public MDHotspotBuilder position(MDPosition position) {
        this.position = position;
        return this;
    }

    public MDHotspotBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * The listener is dropped here, so no click is ever reported, whereas the library keeps it and
     * calls it when the hotspot is touched.
     */
    public MDHotspotBuilder listenClick(MDVRLibrary.ITouchPickListener listener) {
        return this;
    }
}
