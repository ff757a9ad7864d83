/*
 * Shows a panoramic image, named by the "path" extra of an ACTION_VIEW intent, on a GLSurfaceView
 * through MDVRLibrary. handleIntent builds the library with a bitmap provider. When the library
 * needs a texture, the provider calls loadImage, and Glide decodes the image and hands it back.
 * The activity's resume, pause, orientation and destroy events are passed on to the library; when
 * no library was built, those calls are skipped.
 */
package com.lorvovel.shinecon.ui.resource;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.play.CustomProjectionFactory;
import com.lorvovel.shinecon.util.GlideApp;
import com.lorvovel.shinecon.util.StatusBarUtils;

public class VrPanoramaActivity extends Activity {

    private static final String TAG = VrPanoramaActivity.class.getSimpleName();
    private Uri fileUri;

    /**
     * Widget used to render the 3D panoramic image.
     */
    private GLSurfaceView panoWidgetView;
    public boolean loadImageSuccessful;
    MDVRLibrary mVRLibrary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_panorama);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.transparent);
        panoWidgetView = (GLSurfaceView) findViewById(R.id.pano_view);
        handleIntent(getIntent());
    }

    /**
     * Has a View parameter so it can serve as a click callback; it only closes the activity.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, hashCode() + ".onNewIntent()");
        // Storing the new intent matters because loadImage reads "path" from getIntent() at load
        // time.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Intents with any other action build no library, so mVRLibrary can stay null; every
        // lifecycle method checks for that.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Log.i(TAG, "ACTION_VIEW Intent recieved");
            int id = intent.getIntExtra("id", 2);
            // id 2 selects the normal display mode, anything else the glasses mode
            int displayMode = MDVRLibrary.DISPLAY_MODE_GLASS;
            switch (id) {
                case 2:
                    displayMode = MDVRLibrary.DISPLAY_MODE_NORMAL;
                    break;
                case 1:
                    displayMode = MDVRLibrary.DISPLAY_MODE_GLASS;
                    break;
            }
            // Each ACTION_VIEW intent builds a new library on the same view, releasing the previous
            // one.
            if (mVRLibrary != null) {
                mVRLibrary.onPause(this);
                mVRLibrary.onDestroy();
            }
            // Builds a sphere projection whose texture comes from loadImage. Pinch, fling and eye
            // pick are turned on, and projections come from CustomProjectionFactory.
            mVRLibrary = MDVRLibrary.with(this)
                    .displayMode(displayMode)
                    .interactiveMode(5)
                    .projectionMode(MDVRLibrary.PROJECTION_MODE_SPHERE)
                    .asBitmap(new MDVRLibrary.IBitmapProvider() {
                        @Override
                        public void onProvideBitmap(MD360BitmapTexture.Callback callback) {
                            loadImage(callback);
                        }
                    })
                    .pinchEnabled(true)
                    .motionDelay(1)
                    .eyePickEnabled(true)
                    .projectionFactory(new CustomProjectionFactory())
                    .flingEnabled(true)
                    .build(panoWidgetView);
        }

    }

    private void loadImage(final MD360BitmapTexture.Callback callback) {
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The library is told the bitmap's size before it receives the bitmap as its
                // texture.
                mVRLibrary.onTextureResize(resource.getWidth(), resource.getHeight());
                callback.texture(resource);
            }
        };
        String string = getIntent().getStringExtra("path");
        // The decoded size is capped at the callback's maximum texture size in both dimensions, so
        // the bitmap fits the texture limit the callback reports.
        GlideApp.with(this).asBitmap().load(string).override(callback.getMaxTextureSize(), callback.getMaxTextureSize()).into(target);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVRLibrary != null) {
            mVRLibrary.onResume(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVRLibrary != null) {
            mVRLibrary.onOrientationChanged(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVRLibrary != null) {
            mVRLibrary.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVRLibrary != null) {
            mVRLibrary.onDestroy();
        }
    }
}
