/*
 * A compound view that plays audio from a URL set with setMusicUrl. It starts by showing a first
 * panel. Tapping that panel swaps in a second panel with a play/pause button, elapsed and total
 * time labels and a seek bar, and starts Player on a background thread. Player reports times back
 * through updataTotalTime and updataCurrentShowTime, and the seek listener maps bar positions to
 * milliseconds. Call destory when the host goes away to stop playback.
 */
package com.dradavia.yj.MediaPlay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DateUtil;

public class PlayMusicWidget extends FrameLayout implements View.OnClickListener, Player.totalTimeUpdata {
    private SeekBar music_progress;
    private TextView voicePlayTime;
    private TextView voiceTotalTime;
    private ImageView controlPlay;
    private RelativeLayout firstLayout;
    private RelativeLayout secondLayout;
    private Player player;
    private String musicUrls = "";


    /**
     * Both shorter constructors delegate here, so the layout is inflated and the listeners are
     * wired in one place.
     */
    public PlayMusicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PlayMusicWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayMusicWidget(Context context) {
        this(context, null);
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.widget_music_play, this);
        firstLayout = (RelativeLayout) view.findViewById(R.id.firstLayout);
        secondLayout = (RelativeLayout) view.findViewById(R.id.secondLayout);
        controlPlay = (ImageView) view.findViewById(R.id.controlPlay);
        voicePlayTime = (TextView) view.findViewById(R.id.voicePlayTime);
        music_progress = (SeekBar) view.findViewById(R.id.music_progress);
        voiceTotalTime = (TextView) view.findViewById(R.id.voiceTotalTime);
        // Player receives the seek bar, and this widget registers itself to receive total and
        // current time updates.
        player = new Player(music_progress);
        player.setTimeUpdata(this);
        firstLayout.setVisibility(VISIBLE);
        secondLayout.setVisibility(GONE);

        firstLayout.setOnClickListener(this);
        controlPlay.setOnClickListener(this);

        music_progress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

    }

    /**
     * 提供对外音乐播放地址设置
     *
     * @param musicUrl
     */
    public void setMusicUrl(String musicUrl) {
        musicUrls = musicUrl;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.firstLayout) {

            // An empty or null URL leaves the first panel showing and plays nothing.
            if (TextUtils.isEmpty(musicUrls)) {
                Toast.makeText(getContext(), "音乐播放地址为空", Toast.LENGTH_SHORT).show();
                return;
            }
                secondLayout.setVisibility(VISIBLE);
                firstLayout.setVisibility(GONE);
                startPlayMusic();

        } else if (v.getId() == R.id.controlPlay) {

            // Toggles playback; the icon then shows the action the next tap will take.
            if (player.isPlayingMusic()) {
                player.pause();
                controlPlay.setImageResource(R.drawable.icon_vioce_play);
            } else {
                player.play();
                controlPlay.setImageResource(R.drawable.icon_vioce_pause);
            }

        }
    }


    private void startPlayMusic() {
        // playUrl runs on a new thread, so the click handler returns without waiting on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                player.playUrl(musicUrls);
            }
        }).start();
    }


    //获取音乐总时间 并转化设置
    @Override
    public void updataTotalTime(int ms) {
        voiceTotalTime.setText(DateUtil.timeFormatString("mm:ss", (long) ms));
    }

    //当前的播放时间 可设置到界面
    @Override
    public void updataCurrentShowTime(int ms) {
        voicePlayTime.setText(DateUtil.timeFormatString("mm:ss", (long) ms));
        // When the reported time equals the full duration, the button reverts to the play icon.
        if (ms == player.getDuration()) {
            controlPlay.setImageResource(R.drawable.icon_vioce_play);
        }
    }


    /**
     * 当activity onDestory的时候 调用
     */
    public void destory() {
        // Repeat calls are harmless; after the first call the widget holds no Player.
        if (player != null) {
            player.stop();
            player = null;
        }
    }


    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Converts a bar position to milliseconds: with max 100 and a 200000 ms track,
            // position 50 gives 50*200000/100 = 100000 ms.
            this.progress = progress * player.mediaPlayer.getDuration()
                    / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A release at or past the end seeks one second earlier, so 200000 ms becomes 199000
            // ms.
            if (progress >= player.getDuration()) {
                player.mediaPlayer.seekTo(progress - 1000);
            } else {
                player.mediaPlayer.seekTo(progress);
            }

        }

    }

}
