package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Stand-in for the chat UI kit's video viewer (EaseShowVideoActivity), which can't be had: it plays
 * the extra "remotepath" in a VideoView with media controls; "localpath" and "secret" (the kit's
 * download cache and key) are not needed for that.
 */
public class EaseShowVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("remotepath")));
        videoView.start();
    }
}
