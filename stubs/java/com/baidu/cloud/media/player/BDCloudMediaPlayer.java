// Stand-in for Baidu's BDCloudMediaPlayer: not served by a registry, and it decodes with native code; it goes through the player states on the main looper and plays nothing.
package com.baidu.cloud.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class BDCloudMediaPlayer implements IMediaPlayer {

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_END = 7;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private String dataSource;
    private Surface surface;
    private long initPlayPosition;
    private long position;
    private long startedAt;
    private float speed = 1.0f;
    /**
     * Kept but never read: nothing here ever reaches an end of media or a completion, so looping
     * changes nothing, unlike the real player, which starts over at the end.
     */
    private boolean looping;

    /**
     * Only onPreparedListener is ever called here; the real player also reports video size, info,
     * buffering, completion and errors through the others as it decodes.
     */
    private OnPreparedListener onPreparedListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    public BDCloudMediaPlayer(Context context) {
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        setDataSource(uri.toString());
    }

    public void setDataSource(String path) throws IOException {
        if (state != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
        state = STATE_INITIALIZED;
    }

    public void prepareAsync() {
        if (state != STATE_INITIALIZED && state != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = STATE_PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_PREPARING) {
                    return;
                }
                state = STATE_PREPARED;
                position = initPlayPosition;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(BDCloudMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED) {
            startedAt = SystemClock.uptimeMillis();
            state = STATE_STARTED;
        }
    }

    @Override
    public void pause() {
        if (state == STATE_STARTED) {
            position = getCurrentPosition();
            state = STATE_PAUSED;
        }
    }

    @Override
    public void stop() {
        if (state >= STATE_PREPARING && state <= STATE_STOPPED) {
            position = 0;
            state = STATE_STOPPED;
        }
    }

    @Override
    public void seekTo(long msec) {
        position = msec;
        startedAt = SystemClock.uptimeMillis();
    }

    // Nothing is decoded, so the length is unknown, as for a live stream.
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (state == STATE_STARTED) {
            // Position comes from the clock, not from decoded frames: started at 1000 ms and
            // played at speed 2 for 3000 ms, it reads 1000 + 3000 * 2 = 7000, and it keeps rising,
            // since nothing here ever stops it.
            return position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        }
        return position;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_END;
        surface = null;
        onPreparedListener = null;
        onVideoSizeChangedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onBufferingUpdateListener = null;
    }

    public void setInitPlayPosition(long msec) {
        initPlayPosition = msec;
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    // Decoding, buffering, probing, wake-lock and audio settings: nothing is decoded or played, so they change nothing.
    public void setLogEnabled(boolean enabled) {
    }

    public void setDecodeMode(int decodeMode) {
    }

    public void setWakeMode(Context context, int mode) {
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void setUseApmDetect(boolean useApmDetect) {
    }

    public void setBufferTimeInMs(int bufferTimeInMs) {
    }

    public void setMaxProbeTime(int maxProbeTimeInMs) {
    }

    public void setMaxProbeSize(int maxProbeSizeInBytes) {
    }

    public void setMaxCacheSizeInBytes(int maxCacheSizeInBytes) {
    }

    public void setBufferSizeInBytes(int bufferSizeInBytes) {
    }

    public void toggleFrameChasing(boolean on) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }
}
