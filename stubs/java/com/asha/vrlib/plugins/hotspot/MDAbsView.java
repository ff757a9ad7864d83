// Stand-in for the MD360 VR library's MDAbsView: not served by a registry, and it renders an Android view into an OpenGL texture; this one lays the view out at the given size and draws nothing.
package com.asha.vrlib.plugins.hotspot;

import android.view.View;
import android.view.ViewGroup;

import com.asha.vrlib.model.MDViewBuilder;
import com.asha.vrlib.plugins.MDAbsPlugin;

public abstract class MDAbsView extends MDAbsPlugin implements IMDHotspot {

    private final View attachedView;
    private final int widthPx;
    private final int heightPx;
    private final String tag;

    public MDAbsView(MDViewBuilder builder) {
        this.attachedView = builder.attachedView;
        this.widthPx = builder.widthPx;
        this.heightPx = builder.heightPx;
        this.tag = builder.tag;
        attachedView.setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));
        layoutView();
    }

    private void layoutView() {
        attachedView.measure(View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY));
        attachedView.layout(0, 0, widthPx, heightPx);
    }

    @Override
    public String getTag() {
        return tag;
    }

    // The camera never turns when nothing is drawn, so the view already faces it.
    public void rotateToCamera() {
    }

    public void invalidate() {
        layoutView();
        attachedView.invalidate();
    }
}
