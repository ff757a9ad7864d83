// Stand-in for the GLPanorama view: not served by a registry, and it draws the panorama with OpenGL; it keeps the bitmap, reports taps, and draws nothing.
package com.zph.glpanorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class GLPanorama extends View {

    private Bitmap panorama;
    private OnGLpanoramaClisenter lisenter;

    public GLPanorama(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisenter != null) {
                    lisenter.clickGLpanorama();
                }
            }
        });
    }

    public void setGLPanorama(Bitmap bitmap) {
        this.panorama = bitmap;
    }

    public void setOnGLpanoramaClisenter(OnGLpanoramaClisenter lisenter) {
        this.lisenter = lisenter;
    }

    public interface OnGLpanoramaClisenter {
        void clickGLpanorama();
    }
}
