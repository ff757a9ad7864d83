/*
 * Wraps a BDCloudMediaPlayer with its own playback status and a store of player options. A caller
 * builds it with a Context and calls init to take audio focus and create the player. It then sets
 * a data source and listeners and calls prepare. When the player reports prepared, onPrepared
 * marks the status PREPARED, starts playback itself and passes the event on to the caller's
 * prepared listener. Option setters save their value and push it to the live player if one exists,
 * and createPlayer replays the saved values onto each new player. destroy stops and releases the
 * player, gives up audio focus and drops the reference, so init must run again before playback can
 * resume.
 */
package com.lorvovel.shinecon.ui.play.bdplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.view.Surface;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;
import com.baidu.cloud.media.player.IMediaPlayer;

import java.io.IOException;
import java.util.Map;

public class MediaPlayerWrapper implements IMediaPlayer.OnPreparedListener {
    private static final String TAG = "MediaPlayerWrapper";

    /**
     * Status values kept by the wrapper alone; start, pause, stop and prepare check them to decide
     * whether to call the player, e.g. start acts only from PREPARED (2) or PAUSED (4).
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PREPARING = 1;
    public static final int STATUS_PREPARED = 2;
    public static final int STATUS_STARTED = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_STOPPED = 5;

    /**
     * Reset to IDLE by init and changed only by the control methods, onPrepared and setmStatus.
     */
    private int mStatus = STATUS_IDLE;
    private boolean mUseTextureViewFirst = true;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_MATCH_PARENT = 3;
    /**
     * Pending start position, where -1 means nothing is pending. It starts at 0, which is above
     * -1, so the first player created gets position 0 applied and the field drops to -1. Each
     * stored position is therefore used by one player only.
     */
    private long mInitPlayPositionInMilliSec = 0L;
    private int mWakeMode = 0;
    /**
     * -1 marks volume as unset; createPlayer applies it only when both channels are above -1.
     */
    private float mLeftVolume = -1, mRightVolume = -1;
    private boolean mUseApmDetect = false;
    /**
     * -1 leaves probe time unset; createPlayer passes any value >= 0, so 0 is applied, whereas the
     * size fields below must be > 0.
     */
    private int mMaxProbeTimeInMs = -1;//启播最大探测时间
    private int mMaxProbeSizeInBytes = 0;//启播最大读取内容大小
    private int mMaxCacheSizeInBytes = 0;//播放器内部缓冲区大小
    private boolean mLooping = false;
    private int mBufferSizeInBytes = 0;
    /**
     * Three states: -1 not set, 0 off, 1 on, as written by toggleFrameChasing.
     */
    private int mFrameChasing = -1;
    private float mSpeed = 1.0f;
    private int mCacheTimeInMilliSeconds = 0;
    private boolean mbShowCacheInfo = true;
    private Map<String, String> mHeaders;
    private Uri mUri;
    /**
     * Set when either data-source call throws IOException; while true, prepare skips prepareAsync.
     * Cleared by init and by a later successful data-source call.
     */
    private boolean mDataSourceFailed = false;

    Context context = null;

    public MediaPlayerWrapper(Context context) {
        this.context = context;
    }

    protected BDCloudMediaPlayer mMediaPlayer;

    /**
     * Creates a fresh player each call. setDataSource and openRemoteFile use mMediaPlayer without
     * a null check, so they assume init has run.
     */
    public void init() {
        mStatus = STATUS_IDLE;
        mDataSourceFailed = false;

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with a null listener, so focus changes are not reported to this
        // class; destroy abandons focus.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        mMediaPlayer = createPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        // Returns false for every info event until prepare swaps in the caller's info listener,
        // which may be null.
        mMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {

                return false;
            }
        });
    }

    /**
     * Builds a player and copies every stored option onto it, so values set before init still take
     * effect. Options still at their unset markers are not sent, leaving the player's own
     * defaults.
     */
    public BDCloudMediaPlayer createPlayer() {
        BDCloudMediaPlayer mediaPlayer1 = null;
        try {
            mediaPlayer1 = new BDCloudMediaPlayer(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer1.setLogEnabled(true);
        // Log and decode settings are fixed here for every new player; setLogEnabled and
        // setDecodeMode reach only the live player and are not stored, so they do not carry over
        // to a re-created one.
        mediaPlayer1.setDecodeMode(0);
        // apply the settings stored before the player existed
        if (mInitPlayPositionInMilliSec > -1) {
            mediaPlayer1.setInitPlayPosition(mInitPlayPositionInMilliSec);
            mInitPlayPositionInMilliSec = -1;
        }

        if (mWakeMode > 0) {
            mediaPlayer1.setWakeMode(context, mWakeMode);
        }

        if (mLeftVolume > -1 && mRightVolume > -1) {
            mediaPlayer1.setVolume(mLeftVolume, mRightVolume);
        }

        if (mUseApmDetect) {
            mediaPlayer1.setUseApmDetect(mUseApmDetect);
        }

        if (mCacheTimeInMilliSeconds > 0) {
            mediaPlayer1.setBufferTimeInMs(mCacheTimeInMilliSeconds);
        }

        if (mMaxProbeTimeInMs >= 0) {
            mediaPlayer1.setMaxProbeTime(mMaxProbeTimeInMs);
        }

        if (mMaxProbeSizeInBytes > 0) {
            mediaPlayer1.setMaxProbeSize(mMaxProbeSizeInBytes);
        }

        if (mMaxCacheSizeInBytes > 0) {
            mediaPlayer1.setMaxCacheSizeInBytes(mMaxCacheSizeInBytes);
        }

        if (mLooping) {
            mediaPlayer1.setLooping(mLooping);
        }

        if (mBufferSizeInBytes > 0) {
            mediaPlayer1.setBufferSizeInBytes(mBufferSizeInBytes);
        }

        if (mFrameChasing >= 0) {
            // Stored 1 maps to true and 0 to false.
            mediaPlayer1.toggleFrameChasing(mFrameChasing != 1 ? false : true);
        }

        // Sent unconditionally because the speed field always holds a value, 1.0 by default.
        mediaPlayer1.setSpeed(mSpeed);

        return mediaPlayer1;
    }

    public BDCloudMediaPlayer getPlayer() {
        return mMediaPlayer;
    }

    /**
     * Overwrites the status without calling the player, so later start, pause and stop checks
     * follow the forced value.
     */
    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Does nothing if no player exists yet; the surface is not stored for later.
     */
    public void setSurface(Surface surface) {
        if (getCurrentMediaPlayer() != null) {
            getCurrentMediaPlayer().setSurface(surface);
        }
    }

    /**
     * Uses the Context-and-Uri overload with the header map. An IOException is printed and
     * recorded rather than thrown, so the caller sees the failure only as prepare not preparing.
     */
    public void setDataSource(String url) {
        try {
            mMediaPlayer.setDataSource(context, Uri.parse(url), mHeaders);
            mDataSourceFailed = false;
        } catch (IOException e) {
            e.printStackTrace();
            mDataSourceFailed = true;
        }
    }

    /**
     * Same failure handling as setDataSource, but passes the URL string straight to the player
     * with no headers.
     */
    public void openRemoteFile(String url) {
        try {
            mMediaPlayer.setDataSource(url);
            mDataSourceFailed = false;
        } catch (IOException e) {
            e.printStackTrace();
            mDataSourceFailed = true;
        }
    }

    /**
     * Caller's prepared listener, called by onPrepared after playback has been started; the player
     * itself keeps the wrapper as its prepared listener.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;

    public void setmOnPreparedListener(IMediaPlayer.OnPreparedListener mOnPreparedListener) {
        this.mOnPreparedListener = mOnPreparedListener;
    }

    IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public void setmOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener) {
        this.mOnVideoSizeChangedListener = mOnVideoSizeChangedListener;
    }


    IMediaPlayer.OnCompletionListener mOnCompletionListener;

    public void setmOnCompletionListener(IMediaPlayer.OnCompletionListener mOnCompletionListener) {
        this.mOnCompletionListener = mOnCompletionListener;
    }


    IMediaPlayer.OnErrorListener mOnErrorListener;

    public void setmOnErrorListener(IMediaPlayer.OnErrorListener mOnErrorListener) {
        this.mOnErrorListener = mOnErrorListener;
    }


    IMediaPlayer.OnInfoListener mOnInfoListener;

    public void setmOnInfoListener(IMediaPlayer.OnInfoListener mOnInfoListener) {
        this.mOnInfoListener = mOnInfoListener;
    }


    IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

    public void setmOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener) {
        this.mOnBufferingUpdateListener = mOnBufferingUpdateListener;
    }

    /**
     * Listeners are copied onto the player only here, so ones set after prepare do not reach it.
     * This replaces the info listener attached in init. The wrapper stays the prepared listener and
     * passes the call on to the caller's listener.
     */
    public void prepare() {
        if (mMediaPlayer == null) {
            return;
        }

        // Set again so status tracking and auto-start in onPrepared still run even if the player's
        // listener was changed after init.
        mMediaPlayer.setOnPreparedListener(this);

        mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);

        mMediaPlayer.setLooping(true);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setScreenOnWhilePlaying(true);


        // prepareAsync runs only from IDLE or STOPPED and only if setting the data source did not
        // fail; otherwise the listeners and options above are still applied.
        if (!mDataSourceFailed && (mStatus == STATUS_IDLE || mStatus == STATUS_STOPPED)) {
            mMediaPlayer.prepareAsync();
            mStatus = STATUS_PREPARING;
        }

    }

    /**
     * Acts only from STARTED or PAUSED; from any other status the player is left untouched and the
     * status is unchanged.
     */
    public void stop() {
        if (mMediaPlayer == null) {
            return;
        }

        if (mStatus == STATUS_STARTED || mStatus == STATUS_PAUSED) {
            mMediaPlayer.stop();
            mStatus = STATUS_STOPPED;
        }
    }

    /**
     * Same as start, so it resumes only from PAUSED or PREPARED.
     */
    public void resume() {
        start();
    }

    public void start() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mStatus == STATUS_PREPARED || mStatus == STATUS_PAUSED) {
            mMediaPlayer.start();
            mStatus = STATUS_STARTED;
        }
    }

    public void pause() {

        if (mMediaPlayer == null) {
            return;
        }
        // Needs both the player to report playing and the status to be STARTED; if either is
        // false, nothing changes.
        if (mMediaPlayer.isPlaying() && mStatus == STATUS_STARTED) {
            mMediaPlayer.pause();
            mStatus = STATUS_PAUSED;
        }
    }

    public IMediaPlayer getCurrentMediaPlayer() {
        return mMediaPlayer;
    }


    @Override
    public void onPrepared(IMediaPlayer player) {
        mStatus = STATUS_PREPARED;
        start();

        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(player);
        }
    }

    /**
     * stop runs first so a started or paused player is stopped before release.
     */
    public void destroy() {
        stop();
        if (mMediaPlayer != null) {
            // The surface is detached before release so the player no longer holds the rendering
            // target.
            mMediaPlayer.setSurface(null);
            mMediaPlayer.release();

            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);

            // Cleared so every null-guarded method becomes a no-op until init runs again.
            mMediaPlayer = null;
        }

    }


    /**
     * Like the option setters below: store the value for createPlayer, then apply it now if a
     * player exists.
     */
    public void setBufferTimeInMs(int cacheTimeInMilliSeconds) {
        this.mCacheTimeInMilliSeconds = cacheTimeInMilliSeconds;
        if (mMediaPlayer != null) {
            mMediaPlayer.setBufferTimeInMs(this.mCacheTimeInMilliSeconds);
        }
    }

    public void setBufferSizeInBytes(int bufferSizeInBytes) {
        this.mBufferSizeInBytes = bufferSizeInBytes;
        if (mMediaPlayer != null) {
            mMediaPlayer.setBufferSizeInBytes(this.mBufferSizeInBytes);
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(mLooping);
        }
    }

    public void setMaxCacheSizeInBytes(int MaxCacheSizeInBytes) {
        this.mMaxCacheSizeInBytes = MaxCacheSizeInBytes;
        if (mMediaPlayer != null) {
            mMediaPlayer.setMaxCacheSizeInBytes(mMaxCacheSizeInBytes);
        }
    }

    public void setMaxProbeSize(int MaxProbeSizeInBytes) {
        this.mMaxProbeSizeInBytes = MaxProbeSizeInBytes;
        if (mMediaPlayer != null) {
            mMediaPlayer.setMaxProbeSize(mMaxProbeSizeInBytes);
        }
    }

    public void setMaxProbeTime(int maxProbeTimeInMs) {
        mMaxProbeTimeInMs = maxProbeTimeInMs;
        if (mMediaPlayer != null) {
            mMediaPlayer.setMaxProbeTime(mMaxProbeTimeInMs);
        }
    }

    public void setUseApmDetect(boolean useApmDetect) {
        mUseApmDetect = useApmDetect;
        if (mMediaPlayer != null) {
            mMediaPlayer.setUseApmDetect(mUseApmDetect);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
        }
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(mSpeed);
        }
    }

    /**
     * The Context passed here is used for the live player, while createPlayer uses the
     * constructor's Context.
     */
    public void setWakeMode(Context context, int mode) {
        mWakeMode = mode;
        if (mMediaPlayer != null) {
            mMediaPlayer.setWakeMode(context, mWakeMode);
        }

    }

    /**
     * With a live player the position is applied and cleared at once; otherwise it waits for
     * createPlayer.
     */
    public void setInitPlayPosition(long timeInMilliSeconds) {

        mInitPlayPositionInMilliSec = timeInMilliSeconds;
        if (mMediaPlayer != null) {
            mMediaPlayer.setInitPlayPosition(mInitPlayPositionInMilliSec);
            mInitPlayPositionInMilliSec = -1;
        }

    }

    public void setLogEnabled(boolean enabled) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLogEnabled(enabled);
        }
    }

    public void setDecodeMode(int decodeMode) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDecodeMode(decodeMode);
        }
    }

    /**
     * Saved as 1 or 0 so createPlayer can restore it on a new player.
     */
    public void toggleFrameChasing(boolean on) {
        mFrameChasing = on ? 1 : 0;
        if (mMediaPlayer != null) {
            mMediaPlayer.toggleFrameChasing(on);
        }
    }

    /**
     * Only records the flag; no player call is made.
     */
    public void showCacheInfo(boolean isShow) {
        mbShowCacheInfo = isShow;
    }
}
