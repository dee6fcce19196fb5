/*
 * Plays one audio URL through a MediaPlayer and keeps a SeekBar and a time display in step with
 * it. playUrl prepares the source on the calling thread, then posts to the main-thread handler,
 * which reports the total time and calls play. play starts the player and the updateTime tick,
 * which re-posts itself every 1000 ms while playing. pause and onCompletion cancel the tick, and
 * stop cancels every pending post and releases the player. The callback from setTimeUpdata must be
 * set before playback starts, because the tick and onCompletion call it without a null check.
 */
package com.dradavia.yj.MediaPlay;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

/**
 * 音频播放：MediaPlayer 播放地址，进度条和时间每秒刷新一次，回调都在主线程
 */
public class Player implements MediaPlayer.OnCompletionListener {

    public MediaPlayer mediaPlayer;
    private SeekBar skbProgress;
    private totalTimeUpdata timeUpdata;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The tick stops re-posting once the player is null or not playing, so the loop ends by itself
     * after a pause or a stop.
     */
    private Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                // 用户拖动进度条时不去改它
                if (duration > 0 && !skbProgress.isPressed()) {
                    // Scales the position to the bar's range. For example, max 100, position 30000
                    // ms and duration 120000 ms give 100*30000/120000 = 25.
                    skbProgress.setProgress(skbProgress.getMax() * position / duration);
                }
                timeUpdata.updataCurrentShowTime(position);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public Player(SeekBar skbProgress) {
        this.skbProgress = skbProgress;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
    }

    public void setTimeUpdata(totalTimeUpdata timeUpdata) {
        this.timeUpdata = timeUpdata;
    }

    /**
     * 加载并播放，prepare 会阻塞，需在子线程调用
     */
    public void playUrl(String url) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 加载期间已 stop 则不再播放
                if (mediaPlayer != null) {
                    timeUpdata.updataTotalTime(mediaPlayer.getDuration());
                    play();
                }
            }
        });
    }

    public void play() {
        mediaPlayer.start();
        // Removing the tick before posting keeps only one tick running when play is called again.
        handler.removeCallbacks(updateTime);
        handler.post(updateTime);
    }

    public void pause() {
        mediaPlayer.pause();
        handler.removeCallbacks(updateTime);
    }

    public boolean isPlayingMusic() {
        return mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        // The field is null after this, so the object cannot be played again; the null check in
        // playUrl's posted task relies on this.
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(updateTime);
        skbProgress.setProgress(skbProgress.getMax());
        timeUpdata.updataCurrentShowTime(mp.getDuration());
    }

    public interface totalTimeUpdata {
        void updataTotalTime(int ms);

        void updataCurrentShowTime(int ms);
    }
}
