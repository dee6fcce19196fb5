package com.alivc.player;

/**
 * Stand-in for the video SDK's player interface (the SDK can't be had): only the listener types
 * the app names. AliVcMediaPlayer implements it.
 */
public interface MediaPlayer {

    interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    interface MediaPlayerSeekCompleteListener {
        void onSeekCompleted();
    }
}
