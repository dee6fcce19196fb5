/*
 * Tests the course detail screen for each seed course type: C01 free video, C02 paid video, C03
 * audio, C04 text, C05 live and C06 offline. Results are checked both on screen and in the server
 * model, by counting the current user's rows in a course's "watches" or "applies" list. Playback
 * needs help from the test. For video, surfaceCreated fires the surface callbacks by hand. For
 * audio, ShadowMediaPlayer must know each audio file's duration before the screen opens. Purchases
 * go through a confirmation dialog and then the transfer screen, which confirmAndTransfer builds
 * and answers itself.
 */
package com.lanronex.litlecourse.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.easemob.redpacketui.ui.activity.RPTransferActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lanronex.litlecourse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import standin.Model;
import standin.StandInServer;
import testsupport.Backend;

import static com.lanronex.litlecourse.CourseTesting.USER;
import static com.lanronex.litlecourse.CourseTesting.detail;
import static com.lanronex.litlecourse.CourseTesting.row;
import static com.lanronex.litlecourse.CourseTesting.signIn;
import static com.lanronex.litlecourse.CourseTesting.text;
import static com.lanronex.litlecourse.CourseTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LittleCourseDetailActivityTest {

    /**
     * Server whose model the helpers read to see the watch and apply records the screen has sent.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        signIn();
        // Backend.start is also called inside signIn; here its returned server is kept so the
        // helpers can read its model.
        server = Backend.start();
        ShadowToast.reset();
    }

    /**
     * Returns the named array of the course record, or an empty array when the course has none
     * yet, so counting works before the first record is written.
     */
    private JsonArray rows(String cid, String list) {
        JsonElement rows = server.model().find("courses", "cid", cid).get(list);
        return rows == null ? new JsonArray() : rows.getAsJsonArray();
    }

    /**
     * Counts the rows whose "uname" equals the given user. Tests compare the count before and
     * after an action to detect exactly one new record.
     */
    private int rowsBy(String cid, String list, String uname) {
        int count = 0;
        for (JsonElement row : rows(cid, list)) {
            if (uname.equals(Model.str(row.getAsJsonObject(), "uname"))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Calls surfaceCreated on each callback registered with the view's fake holder, standing in
     * for the system creating the surface, since playback only starts once that happens.
     */
    private static void surfaceCreated(Activity activity) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.videoDetail_player_sv))
                .getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** Confirms the dialog, then answers the transfer screen it opened as that screen does: unpaid, or paid if asked. */
    private static void confirmAndTransfer(Activity activity, String paid) {
        // Idling after the click lets the dialog's action run, so the transfer screen has been
        // started when it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult transfer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RPTransferActivity.class.getName(), transfer.intent.getComponent().getClassName());
        // With a null paid amount, the screen is left unpaid and returns whatever result it sets
        // by itself.
        RPTransferActivity screen = Robolectric.buildActivity(RPTransferActivity.class, transfer.intent).setup().get();
        if (paid != null) {
            screen.pay(paid);
        }
        // Hands the transfer screen's result code and data back to the course screen as its
        // activity result.
        shadowOf(activity).receiveResult(transfer.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void freeVideoPlaysOnItsSurfaceTurnsToFullScreenAndBackReportsTheWatchedTime() throws Exception {
        final LittleCourseDetailActivity activity = detail("C01");
        // A free video shows the player and the icon with the course_detail_shang_iv id, and hides
        // the buy area.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoDetail_player_sv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_detail_shang_iv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.course_detail_bug_rl).getVisibility());

        // Only after the surface exists does the screen load the media; the total time then shows
        // "01:00".
        surfaceCreated(activity);
        until(() -> text(activity, R.id.video_total_time_tv).equals("01:00"));
        assertEquals("第1节", text(activity, R.id.title_tvs));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A string comparison works here because times are zero-padded "mm:ss": after 5 s of
        // looper time the played time must be at least "00:05".
        assertTrue(text(activity, R.id.video_play_time_tv).compareTo("00:05") >= 0);

        // The host applies the orientation that the manifest declares; Robolectric leaves it unset.
        activity.setRequestedOrientation(activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
        // Title area whose layout params switch between full screen and normal size.
        View videoArea = activity.findViewById(R.id.title_rl);
        // The full-screen toggle requests landscape, stretches the video area to MATCH_PARENT both
        // ways, and hides the icon with the course_detail_shang_iv id and the buy area.
        activity.findViewById(R.id.video_half_full_iv).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoArea.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoArea.getLayoutParams().width);
        assertEquals(View.GONE, activity.findViewById(R.id.course_detail_shang_iv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.course_detail_bug_rl).getVisibility());
        // Back while in full screen returns to portrait and normal size instead of finishing the
        // screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(videoArea.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_detail_shang_iv).getVisibility());
        assertFalse(activity.isFinishing());

        // Pressing the video's back icon sends a watch record; its duration is in milliseconds, so
        // 5 s of play gives at least 5000.
        int before = rowsBy("C01", "watches", USER);
        activity.findViewById(R.id.back_ivs).performClick();
        until(() -> rowsBy("C01", "watches", USER) == before + 1);
        JsonArray watches = rows("C01", "watches");
        // The newest record is the last element of the array.
        assertTrue(Integer.parseInt(Model.str(watches.get(watches.size() - 1).getAsJsonObject(), "duration")) >= 5000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void directoryTapBeforeTheSurfacePlaysThatPart() {
        final LittleCourseDetailActivity activity = detail("C01");
        GridView directory = (GridView) activity.findViewById(R.id.widget_directory_horizon_gv);
        // C01 has three parts in its directory grid.
        assertEquals(3, directory.getAdapter().getCount());

        // Tapping part 2 before any surface exists switches the title at once, and its duration
        // still loads.
        directory.performItemClick(row(directory, 1), 1, 1);
        assertEquals("第2节", text(activity, R.id.title_tvs));
        until(() -> text(activity, R.id.video_total_time_tv).equals("01:00"));
    }

    @Test
    public void paidVideoIsBoughtOnlyWhenTheTransferIsPaid() {
        final LittleCourseDetailActivity activity = detail("C02");
        // A paid video shows the buy area and price "￥30", and hides the player.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_detail_bug_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.videoDetail_player_sv).getVisibility());
        assertEquals("￥30", text(activity, R.id.course_detail_price_tv));

        activity.findViewById(R.id.course_detail_bug_tv).performClick();
        // An unpaid transfer leaves no apply record for the user, and the buy area stays.
        confirmAndTransfer(activity, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, rowsBy("C02", "applies", USER));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_detail_bug_rl).getVisibility());

        activity.findViewById(R.id.course_detail_bug_tv).performClick();
        // Paying "30", the shown price, creates one apply record, shows the charge success toast,
        // hides the buy area and reveals the player.
        confirmAndTransfer(activity, "30");
        until(() -> activity.findViewById(R.id.course_detail_bug_rl).getVisibility() == View.GONE);
        assertEquals(1, rowsBy("C02", "applies", USER));
        assertEquals(activity.getString(R.string.charge_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoDetail_player_sv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_detail_shang_iv).getVisibility());
    }

    @Test
    public void audioPlaysAndStepsThroughItsPartsAndStopsTickingWhenClosed() {
        // Registers durations for the three audio files the screen will request: 90000 ms each,
        // which shows as "01:30", with no preparation delay.
        for (int i = 1; i <= 3; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse("http://localhost/course/C03-" + i + ".mp3")), new ShadowMediaPlayer.MediaInfo(90000, 0));
        }
        Intent intent = new Intent().putExtra("little_course_id", "C03").putExtra("factory_code", "F01");
        // The controller is kept so the test can take the screen through pause, stop and destroy
        // at the end.
        ActivityController<LittleCourseDetailActivity> controller = Robolectric.buildActivity(LittleCourseDetailActivity.class, intent).setup();
        final LittleCourseDetailActivity activity = controller.get();
        until(() -> text(activity, R.id.voice_play_timeTotal_tv).equals("01:30"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_control_rl).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.widget_play_type_voice_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.videoDetail_player_sv).getVisibility());
        // Three seconds of looper time move the played time to "00:03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", text(activity, R.id.voice_play_time_tv));

        // Pressing previous on the first part leaves the title at "洗衣机卖点速记".
        activity.findViewById(R.id.widget_type_voice_last_iv).performClick();
        assertEquals("洗衣机卖点速记", text(activity, R.id.title_tvs));
        activity.findViewById(R.id.widget_type_voice_next_iv).performClick();
        // Three presses of next from part 1 end on part 3, not past it: 1 → 2 → 3 → 3.
        activity.findViewById(R.id.widget_type_voice_next_iv).performClick();
        activity.findViewById(R.id.widget_type_voice_next_iv).performClick();
        assertEquals("第3节", text(activity, R.id.title_tvs));
        activity.findViewById(R.id.widget_type_voice_last_iv).performClick();
        assertEquals("第2节", text(activity, R.id.title_tvs));
        // The new part plays from zero, so its time reaches "00:01".
        until(() -> text(activity, R.id.voice_play_time_tv).equals("00:01"));

        // Pausing deselects the play icon, and the time stays frozen over 3 s.
        activity.findViewById(R.id.widget_type_voice_startStop_iv).performClick();
        assertFalse(activity.findViewById(R.id.widget_type_voice_startStop_iv).isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:01", text(activity, R.id.voice_play_time_tv));

        // After the screen is destroyed and 10 s pass, Duration.ZERO means no task is left
        // scheduled on the main looper, so the progress ticking has stopped.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void textCourseShowsItsCoverAndTheTitleBarBackReportsWatching() {
        final LittleCourseDetailActivity activity = detail("C04");
        // The text course C04 shows its cover image, and every video, audio and play-type control
        // stays hidden.
        assertEquals("新品上市图文手册", text(activity, R.id.title_tvs));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoDetail_title_iv).getVisibility());
        for (int id : new int[]{R.id.videoDetail_player_sv, R.id.voice_control_rl, R.id.video_control_rl,
                R.id.widget_play_type_voice_rl, R.id.widget_play_type_normal_rl, R.id.course_detail_shang_iv}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }

        int before = rowsBy("C04", "watches", USER);
        // The back icon in the shared top bar is another module's view id. It also records a watch
        // before finishing.
        activity.findViewById(R.id.topbar).findViewById(com.dradavia.yj.R.id.back_iv).performClick();
        until(() -> rowsBy("C04", "watches", USER) == before + 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liveAndOfflineShowPriceAndApplyStaysOpenWhenUnpaid() {
        LittleCourseDetailActivity live = detail("C05");
        // The live course shows its price, its start time as given by the seed data, and the buy
        // label.
        assertEquals(View.VISIBLE, live.findViewById(R.id.widget_play_type_live_ll).getVisibility());
        assertEquals("￥10", text(live, R.id.widget_type_live_price_tv));
        assertEquals("2026-03-20 19:00", text(live, R.id.widget_type_live_time_tv));
        assertEquals(live.getString(R.string.buy), text(live, R.id.widget_type_live_buy_tv));

        LittleCourseDetailActivity offline = detail("C06");
        assertEquals(View.VISIBLE, offline.findViewById(R.id.widget_play_type_offLine_rl).getVisibility());
        assertEquals("￥50", text(offline, R.id.widget_type_offLine_price_tv));
        assertEquals("已有0人报名", text(offline, R.id.widget_type_offLine_number_tv));
        // Applying to the offline course without paying leaves no apply record. The button keeps
        // its label and stays enabled, so the user can apply again.
        offline.findViewById(R.id.widget_type_offLine_buy_tv).performClick();
        confirmAndTransfer(offline, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, rowsBy("C06", "applies", USER));
        assertEquals(offline.getString(R.string.i_want_apply), text(offline, R.id.widget_type_offLine_buy_tv));
        assertTrue(offline.findViewById(R.id.widget_type_offLine_buy_tv).isEnabled());
        assertFalse(offline.isFinishing());
    }
}
