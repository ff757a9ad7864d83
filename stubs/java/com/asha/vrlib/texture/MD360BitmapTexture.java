// Stand-in for the MD360 VR library's MD360BitmapTexture: not served by a registry; only its Callback, through which the app hands over a bitmap.
package com.asha.vrlib.texture;

import android.graphics.Bitmap;

public class MD360BitmapTexture {

    // No GL context is made, so this is a size that OpenGL ES 2 devices commonly support.
    public static final int MAX_TEXTURE_SIZE = 2048;

    public interface Callback {
        void texture(Bitmap bitmap);

        int getMaxTextureSize();
    }
}
