/*
 * Checks that tapping the widget plays a URL whose length is faked through ShadowMediaPlayer, that
 * the total time, current time and seek bar follow simulated main-looper time, that the play
 * control pauses and resumes, and that each time update runs on the main thread.
 */
package com.dradavia.yj.MediaPlay;

import android.app.Activity;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradavia.yj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayMusicWidgetTest {

    @Test
    public void tapPlaysTheUrlAndShowsItsTimes() {
        String url = "http://localhost/voice/remind.mp3";
        // Registers a 65000 ms duration with no preparation delay for this source, so the total is
        // expected to read 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Boolean> onMain = new ArrayList<>();
        // Each override records whether it ran on the main looper; the final assertion requires
        // every entry to be true.
        PlayMusicWidget widget = new PlayMusicWidget(activity) {
            @Override
            public void updataTotalTime(int ms) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
                super.updataTotalTime(ms);
            }

            @Override
            public void updataCurrentShowTime(int ms) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
                super.updataCurrentShowTime(ms);
            }
        };
        activity.setContentView(widget);
        widget.setMusicUrl(url);
        final TextView total = widget.findViewById(R.id.voiceTotalTime);
        TextView current = widget.findViewById(R.id.voicePlayTime);

        widget.findViewById(R.id.firstLayout).performClick();
        Backend.waitFor(() -> "01:05".equals(total.getText().toString()));
        // Advances the main looper 13.5 s; the display shows whole seconds, and 13500 of 65000 is
        // about 20.8 percent, expected as progress 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(13500));
        assertEquals("00:13", current.getText().toString());
        assertEquals(20, ((SeekBar) widget.findViewById(R.id.music_progress)).getProgress());

        // This tap pauses, so five more seconds leave the display at 00:13.
        widget.findViewById(R.id.controlPlay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals("00:13", current.getText().toString());

        widget.findViewById(R.id.controlPlay).performClick();
        // Resumes; 60 more seconds pass the 65 s end, so time and progress stop at 01:05 and 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        assertEquals("01:05", current.getText().toString());
        assertEquals(100, ((SeekBar) widget.findViewById(R.id.music_progress)).getProgress());
        assertFalse(onMain.contains(false));
        widget.destory();
    }
}
