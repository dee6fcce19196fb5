/*
 * The constructor ignores its context and surface view, and the surface, decoder and volume
 * setters have empty bodies. As a result, nothing is ever drawn or heard in this stub, unlike the
 * SDK player, which renders to the given surface.
 */
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;

/**
 * Stand-in for the video SDK's player, a renderer that can't be had. It decodes nothing: a prepared
 * clip is taken as DURATION_MS long and VIDEO_WIDTH x VIDEO_HEIGHT, the position runs with the
 * clock while playing and stops at the end (completion). Prepared and seek-complete are reported
 * on the main thread, as the SDK does.
 */
public class AliVcMediaPlayer implements MediaPlayer {

    public static final int DURATION_MS = 60000;
    public static final int VIDEO_WIDTH = 640;
    public static final int VIDEO_HEIGHT = 360;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayerPreparedListener mPreparedListener;
    private MediaPlayerSeekCompleteListener mSeekCompleteListener;
    private String mUrl;
    private boolean mPrepared;
    private boolean mPlaying;
    private int mPosition;
    private long mPlayStartedAt;

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setSeekCompleteListener(MediaPlayerSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    public void setDefaultDecoder(int decoder) {
    }

    public void prepareAndPlay(String url) {
        mUrl = url;
        mPrepared = false;
        mPosition = 0;
        mPlaying = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUrl == null) {
                    return;
                }
                mPrepared = true;
                play();
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
            }
        });
    }

    public void play() {
        if (mPrepared && !mPlaying && getCurrentPosition() < DURATION_MS) {
            mPlaying = true;
            mPlayStartedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        mPosition = getCurrentPosition();
        mPlaying = false;
    }

    public void stop() {
        pause();
        mPosition = 0;
    }

    public void destroy() {
        stop();
        mUrl = null;
        mPrepared = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setVideoSurface(Surface surface) {
    }

    public void setSurfaceChanged() {
    }

    public void releaseVideoSurface() {
    }

    public int getDuration() {
        return mPrepared ? DURATION_MS : 0;
    }

    /** The position, which stops at the end of the clip: playing ends there. */
    public int getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        long position = mPosition + SystemClock.uptimeMillis() - mPlayStartedAt;
        if (position >= DURATION_MS) {
            mPlaying = false;
            mPosition = DURATION_MS;
            return DURATION_MS;
        }
        return (int) position;
    }

    public int getVideoWidth() {
        return mPrepared ? VIDEO_WIDTH : 0;
    }

    public int getVideoHeight() {
        return mPrepared ? VIDEO_HEIGHT : 0;
    }

    public boolean isPlaying() {
        getCurrentPosition();
        return mPlaying;
    }

    public void seekTo(int ms) {
        boolean playing = isPlaying();
        mPosition = Math.max(0, Math.min(ms, DURATION_MS));
        mPlayStartedAt = SystemClock.uptimeMillis();
        mPlaying = playing && mPosition < DURATION_MS;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSeekCompleteListener != null) {
                    mSeekCompleteListener.onSeekCompleted();
                }
            }
        });
    }

    public void setVolume(int volume) {
    }
}
