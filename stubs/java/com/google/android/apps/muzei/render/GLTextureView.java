// Stand-in for muzei's GLTextureView (shipped inside the MD360 VR library): not served by a registry, and it runs an OpenGL thread; a plain TextureView that draws nothing.
package com.google.android.apps.muzei.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
