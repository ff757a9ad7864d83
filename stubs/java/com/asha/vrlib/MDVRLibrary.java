// Stand-in for the MD360 VR library's MDVRLibrary: not served by a registry, and its OpenGL renderer can't run under Robolectric. It keeps the modes and plugins, calls the app's providers, and draws nothing.
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDHitEvent;
import com.asha.vrlib.model.MDRay;
import com.asha.vrlib.plugins.MDAbsPlugin;
import com.asha.vrlib.plugins.hotspot.IMDHotspot;
import com.asha.vrlib.plugins.hotspot.MDAbsView;
import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.asha.vrlib.texture.MD360BitmapTexture;

import java.util.ArrayList;
import java.util.List;

public class MDVRLibrary {

    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;
    private static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int PROJECTION_MODE_SPHERE = 201;

    private int displayMode;
    private int projectionMode;
    private final IMDProjectionFactory projectionFactory;
    private AbsProjectionStrategy projectionStrategy;
    private final MD360DirectorFactory directorFactory;
    private final List<MD360Director> directors = new ArrayList<>();
    private final List<MDAbsPlugin> plugins = new ArrayList<>();
    private final View glView;
    private Bitmap texture;
    private float textureWidth;
    private float textureHeight;
    private Surface surface;
    // Nothing is drawn, so no gaze or touch ever hits a hotspot; the listeners are only kept.
    private IEyePickListener eyePickListener;
    private IEyePickListener2 eyePickListener2;

    private MDVRLibrary(Builder builder, View glView) {
        this.glView = glView;
        displayMode = builder.displayMode;
        projectionMode = builder.projectionMode;
        projectionFactory = builder.projectionFactory;
        directorFactory = builder.directorFactory;
        createStrategy();
        createDirectors();

        // Like the renderer once its surface exists: ask the app for the texture or hand it a surface.
        final IBitmapProvider bitmapProvider = builder.bitmapProvider;
        final IOnSurfaceReadyCallback surfaceReadyCallback = builder.surfaceReadyCallback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bitmapProvider != null) {
                    bitmapProvider.onProvideBitmap(new MD360BitmapTexture.Callback() {
                        @Override
                        public void texture(Bitmap bitmap) {
                            texture = bitmap;
                        }

                        @Override
                        public int getMaxTextureSize() {
                            return MD360BitmapTexture.MAX_TEXTURE_SIZE;
                        }
                    });
                }
                if (surfaceReadyCallback != null && surface == null) {
                    // This SurfaceTexture is made for texture name 0 with no GL context, whereas
                    // the library builds its video surface from a real GL texture.
                    surface = new Surface(new SurfaceTexture(0));
                    surfaceReadyCallback.onSurfaceReady(surface);
                }
            }
        });
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private void createStrategy() {
        projectionStrategy = projectionFactory == null ? null : projectionFactory.createStrategy(projectionMode);
    }

    private void createDirectors() {
        directors.clear();
        if (directorFactory != null) {
            int eyes = displayMode == DISPLAY_MODE_GLASS ? 2 : 1;
            for (int i = 0; i < eyes; i++) {
                directors.add(directorFactory.createDirector(i));
            }
        }
    }

    public void switchDisplayMode(Activity activity, int mode) {
        displayMode = mode;
        createDirectors();
    }

    /**
     * The mode is ignored here, whereas the library switches how the view is steered, by motion
     * sensors or by touch.
     */
    public void switchInteractiveMode(Activity activity, int mode) {
    }

    public void switchProjectionMode(Activity activity, int mode) {
        projectionMode = mode;
        createStrategy();
    }

    /**
     * Does nothing here, whereas the library turns barrel anti-distortion on or off for glass
     * mode.
     */
    public void setAntiDistortionEnabled(boolean enabled) {
    }

    public void onTextureResize(float width, float height) {
        textureWidth = width;
        textureHeight = height;
    }

    // No pinch gesture is tracked, so the scale is always the initial one.
    public void resetPinch() {
    }

    public void setEyePickChangedListener(IEyePickListener listener) {
        eyePickListener = listener;
    }

    public void setEyePickChangedListener(IEyePickListener2 listener) {
        eyePickListener2 = listener;
    }

    public void resetEyePick() {
    }

    public void addPlugin(MDAbsPlugin plugin) {
        plugins.add(plugin);
    }

    public void removePlugin(MDAbsPlugin plugin) {
        plugins.remove(plugin);
    }

    public MDAbsView findViewByTag(String tag) {
        for (MDAbsPlugin plugin : plugins) {
            if (plugin instanceof MDAbsView && tag != null && tag.equals(((MDAbsView) plugin).getTag())) {
                return (MDAbsView) plugin;
            }
        }
        return null;
    }

    /**
     * Does nothing here, whereas the library resumes its GL view and motion sensors.
     */
    public void onResume(Context context) {
    }

    /**
     * Does nothing here, whereas the library pauses its GL view and motion sensors.
     */
    public void onPause(Context context) {
    }

    public void onOrientationChanged(Activity activity) {
    }

    public void onDestroy() {
        plugins.clear();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        texture = null;
    }

    public interface IBitmapProvider {
        void onProvideBitmap(MD360BitmapTexture.Callback callback);
    }

    public interface IImageLoadProvider {
        void onProvideBitmap(Uri uri, MD360BitmapTexture.Callback callback);
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface ITouchPickListener {
        void onHotspotHit(IMDHotspot hitHotspot, MDRay ray);
    }

    public interface IEyePickListener {
        void onHotspotHit(IMDHotspot hotspot, long hitTimestamp);
    }

    public interface IEyePickListener2 {
        void onHotspotHit(MDHitEvent hitEvent);
    }

    /**
     * Only displayMode, projectionMode, asBitmap, asVideo and directorFactory affect the built
     * object; the other settings, which the library uses for pinch, motion, eye pick, fling, touch
     * pick and distortion, are stored here and never read.
     */
    public static class Builder {
        private final Activity activity;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;
        private int projectionMode = PROJECTION_MODE_SPHERE;
        private IBitmapProvider bitmapProvider;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private boolean pinchEnabled;
        private int motionDelay;
        private boolean eyePickEnabled;
        private boolean flingEnabled;
        private ITouchPickListener touchPickListener;
        private IMDProjectionFactory projectionFactory;
        private BarrelDistortionConfig barrelDistortionConfig;
        private MD360DirectorFactory directorFactory;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder displayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        public Builder projectionMode(int projectionMode) {
            this.projectionMode = projectionMode;
            return this;
        }

        public Builder asBitmap(IBitmapProvider bitmapProvider) {
            this.bitmapProvider = bitmapProvider;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            this.surfaceReadyCallback = callback;
            return this;
        }

        public Builder pinchEnabled(boolean pinchEnabled) {
            this.pinchEnabled = pinchEnabled;
            return this;
        }

        public Builder motionDelay(int motionDelay) {
            this.motionDelay = motionDelay;
            return this;
        }

        public Builder eyePickEnabled(boolean eyePickEnabled) {
            this.eyePickEnabled = eyePickEnabled;
            return this;
        }

        public Builder listenTouchPick(ITouchPickListener listener) {
            this.touchPickListener = listener;
            return this;
        }

        public Builder projectionFactory(IMDProjectionFactory projectionFactory) {
            this.projectionFactory = projectionFactory;
            return this;
        }

        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            this.barrelDistortionConfig = config;
            return this;
        }

        public Builder directorFactory(MD360DirectorFactory directorFactory) {
            this.directorFactory = directorFactory;
            return this;
        }

        public Builder flingEnabled(boolean flingEnabled) {
            this.flingEnabled = flingEnabled;
            return this;
        }

        public MDVRLibrary build(View glView) {
            return new MDVRLibrary(this, glView);
        }
    }
}
