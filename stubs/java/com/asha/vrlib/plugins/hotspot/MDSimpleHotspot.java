// Stand-in for the MD360 VR library's MDSimpleHotspot: not served by a registry, and it draws its image with OpenGL; this one asks the app's image loader for the image and draws nothing.
package com.asha.vrlib.plugins.hotspot;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.asha.vrlib.model.MDHotspotBuilder;
import com.asha.vrlib.plugins.MDAbsPlugin;
import com.asha.vrlib.texture.MD360BitmapTexture;

public class MDSimpleHotspot extends MDAbsPlugin implements IMDHotspot {

    private final String tag;
    private Bitmap bitmap;

    public MDSimpleHotspot(final MDHotspotBuilder builder) {
        this.tag = builder.tag;
        if (builder.imageLoadProvider != null && builder.uri != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    builder.imageLoadProvider.onProvideBitmap(builder.uri, new MD360BitmapTexture.Callback() {
                        @Override
                        public void texture(Bitmap texture) {
                            bitmap = texture;
                        }

                        @Override
                        public int getMaxTextureSize() {
                            return MD360BitmapTexture.MAX_TEXTURE_SIZE;
                        }
                    });
                }
            });
        }
    }

    @Override
    public String getTag() {
        return tag;
    }
}
