package com.lorvovel.shinecon.ui.play.bdplayer;

import android.net.Uri;
import android.view.Surface;

import com.asha.vrlib.MDVRLibrary;
import com.baidu.cloud.media.player.IMediaPlayer;
import com.google.android.apps.muzei.render.GLTextureView;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.ui.play.CustomProjectionFactory;

/**
 * The VR video player: plays the intent's data URI through the Baidu player and hands the picture
 * to the VR library as a video texture on gl_view. The launch extras are read by
 * MD360Player2Activity.
 */
public class VideoPlayerInBDPlayerActivity extends MD360Player2Activity {

    private MediaPlayerWrapper mMediaPlayerWrapper;

    /**
     * Runs inside BaseActivity.onCreate, before createVRLibrary, so the player exists when the
     * library hands over its surface.
     */
    @Override
    public void initView() {
        mMediaPlayerWrapper = new MediaPlayerWrapper(this);
        mMediaPlayerWrapper.init();
        mMediaPlayerWrapper.setmOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                if (getVRLibrary() != null) {
                    getVRLibrary().onTextureResize(width, height);
                }
            }
        });

        Uri uri = getUri();
        if (uri != null) {
            mMediaPlayerWrapper.setDataSource(uri.toString());
            mMediaPlayerWrapper.prepare();
        }
    }

    @Override
    protected MDVRLibrary createVRLibrary() {
        return MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                .interactiveMode(5)
                .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        mMediaPlayerWrapper.setSurface(surface);
                    }
                })
                .pinchEnabled(true)
                .projectionFactory(new CustomProjectionFactory())
                .build((GLTextureView) findViewById(R.id.gl_view));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMediaPlayerWrapper.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMediaPlayerWrapper.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // BaseActivity may finish in onCreate before initView, leaving no player.
        if (mMediaPlayerWrapper != null) {
            mMediaPlayerWrapper.destroy();
        }
    }
}
