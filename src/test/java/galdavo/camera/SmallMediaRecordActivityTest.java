/*
 * Drives the recording screen by sending touch events to its record layout while the looper clock
 * advances, then presses videoOk and checks the result the activity finishes with. FakeMediaStore
 * answers media calls in memory, and its scanFails flag decides whether the scan returns a Uri.
 */
package galdavo.camera;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dradavia.yj.videoSelector.model.VideoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;

import testsupport.Backend;
import testsupport.FakeMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallMediaRecordActivityTest {

    private SmallMediaRecordActivity activity;

    @Before
    public void setUp() {
        // install resets scanFails, so the failure set in one test doesn't carry into the next. It
        // also registers the provider before the activity is created.
        FakeMediaStore.install();
        activity = Robolectric.setupActivity(SmallMediaRecordActivity.class);
    }

    private void touch(int action) {
        // The down time and event time are the same; the touch point is (10, 10) in the layout and
        // metaState is 0.
        activity.findViewById(R.id.makeVideoLayout).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    /** Holds the record button for ms. */
    private void hold(long ms) {
        touch(MotionEvent.ACTION_DOWN);
        // idleFor moves the Robolectric clock forward by ms and runs tasks that fall due, so the
        // hold lasts ms of simulated time with no real wait.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(ms));
        touch(MotionEvent.ACTION_UP);
    }

    private ShadowActivity okAndWait() {
        activity.findViewById(R.id.videoOk).performClick();
        // The activity finishes only after asynchronous work, which Backend polls for up to 15
        // seconds.
        Backend.waitFor(activity::isFinishing);
        return shadowOf(activity);
    }

    @Test
    public void holdAndOkReturnsTheRecordedVideo() {
        hold(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoOk).getVisibility());

        ShadowActivity shadow = okAndWait();
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<VideoEntity> videos = shadow.getResultIntent().getParcelableArrayListExtra("selectedVideoList");
        // The first returned video must point to a non-empty file, and the uri extra must be set.
        assertTrue(new File(videos.get(0).getPath()).length() > 0);
        assertNotNull(shadow.getResultIntent().<Uri>getParcelableExtra("uri"));
    }

    @Test
    public void cancelDropsTheLastPartAndRecordsAgain() {
        hold(3000);
        activity.findViewById(R.id.videoCancle).performClick();
        // Cancel hides the ok button until something is recorded again.
        assertEquals(View.GONE, activity.findViewById(R.id.videoOk).getVisibility());
        hold(2000);

        List<VideoEntity> videos = okAndWait().getResultIntent().getParcelableArrayListExtra("selectedVideoList");
        // Counts files in the video's folder whose name is one digit followed by .mp4. A count of
        // 1 shows the cancelled three-second part was not kept beside the new one.
        File[] parts = new File(videos.get(0).getPath()).getParentFile().listFiles((dir, name) -> name.matches("\\d\\.mp4"));
        assertEquals(1, parts.length);
    }

    @Test
    public void scanWithoutUriEndsWithoutResult() {
        // With the scan giving no Uri back, the activity finishes with RESULT_CANCELED.
        FakeMediaStore.scanFails = true;
        hold(2000);

        assertEquals(Activity.RESULT_CANCELED, okAndWait().getResultCode());
    }
}
