// Stand-in for the MD360 VR library's MDViewBuilder: not served by a registry; it keeps the view and the place the app sets for a view plugin.
package com.asha.vrlib.model;

import android.view.View;

public class MDViewBuilder {

    public View attachedView;
    public int widthPx;
    public int heightPx;
    public float width;
    public float height;
    public MDPosition position;
    public String title;
    public String tag;

    public static MDViewBuilder create() {
        return new MDViewBuilder();
    }

    public MDViewBuilder provider(View attachedView, int widthPx, int heightPx) {
        this.attachedView = attachedView;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        return this;
    }

    public MDViewBuilder size(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public MDViewBuilder position(MDPosition position) {
        this.position = position;
        return this;
    }

    public MDViewBuilder title(String title) {
        this.title = title;
        return this;
    }

    public MDViewBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }
}
