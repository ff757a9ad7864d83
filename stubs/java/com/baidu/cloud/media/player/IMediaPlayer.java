// Stand-in for the Baidu cloud media player's IMediaPlayer: not served by a registry (see BDCloudMediaPlayer).
package com.baidu.cloud.media.player;

import android.view.Surface;

/**
 * Unlike the SDK's interface, this stub declares no data-source, prepare or listener-setter
 * methods.
 */
public interface IMediaPlayer {

    void setSurface(Surface surface);

    void start();

    void pause();

    void stop();

    void seekTo(long msec);

    long getDuration();

    long getCurrentPosition();

    boolean isPlaying();

    void release();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }
}
