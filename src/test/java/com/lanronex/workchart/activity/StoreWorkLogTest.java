/*
 * Drives the store work-log screens of the workchart module under Robolectric: adding a plan,
 * record or summary, revising a record with saved or new media, uploading a punishment video, and
 * the day list on the main screen with its labels and add menu. setUp logs in as 13800000011
 * through WorkLogScreens, and tests seed day logs on the server with seedLog. Each test then taps
 * through the screens and polls with Backend.waitFor until a screen finishes, a list gets its
 * adapter or a toast appears. Outcomes are read from the stored log (storeLog), the text and image
 * messages in chat group G01, and the rows of the main and detail lists. Several tests change a
 * seeded JsonObject after seeding, and the screens see the change on their next load, so the
 * returned objects are the server model's own.
 */
package com.lanronex.workchart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lanronex.workchart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.Model;
import standin.StandInServer;
import testsupport.Backend;

import static com.lanronex.workchart.WorkLogScreens.confirmDialog;
import static com.lanronex.workchart.WorkLogScreens.day;
import static com.lanronex.workchart.WorkLogScreens.lastRow;
import static com.lanronex.workchart.WorkLogScreens.latestPopup;
import static com.lanronex.workchart.WorkLogScreens.login;
import static com.lanronex.workchart.WorkLogScreens.mainScreen;
import static com.lanronex.workchart.WorkLogScreens.pickDay;
import static com.lanronex.workchart.WorkLogScreens.seedLog;
import static com.lanronex.workchart.WorkLogScreens.open;
import static com.lanronex.workchart.WorkLogScreens.row;
import static com.lanronex.workchart.WorkLogScreens.shareToFirstGroup;
import static com.lanronex.workchart.WorkLogScreens.storeLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreWorkLogTest {

    /**
     * Taken from WorkLogScreens so that seedLog, storeLog and the model reads all work on the same
     * server the screens talk to.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = com.lanronex.workchart.WorkLogScreens.server();
        login("13800000011");
    }

    /**
     * addPlan passes 1, the record screens 2 and the summary screen 3; the add-menu test confirms
     * that the record item starts the screen with 2.
     */
    private static Bundle add(int kind) {
        Bundle extras = new Bundle();
        extras.putInt("add_work_data_name", kind);
        extras.putBoolean("is_work_store", true);
        return extras;
    }

    /** The add screen with its field list loaded. */
    private static WorkChartAddActivity addScreen(Bundle extras) {
        // The form's adapter is set some time after the screen opens, so callers wait for it
        // before reading or typing into rows.
        WorkChartAddActivity screen = open(WorkChartAddActivity.class, extras);
        ListView form = screen.findViewById(R.id.work_chart_add_content_tv);
        Backend.waitFor(() -> form.getAdapter() != null);
        return screen;
    }

    private static ListView form(Activity screen) {
        // The same list id that addScreen waits on; row 0 is a header, so the first field is row 1
        // and the footer with explanation, photos and punishments is the last row.
        return screen.findViewById(R.id.work_chart_add_content_tv);
    }

    /** Types into the first field row (under the header) and the explanation box. */
    private static void fill(WorkChartAddActivity screen, String value, String explain) {
        ((EditText) row(form(screen), 1).findViewById(com.dradavia.yj.R.id.item_lv_content_et)).setText(value);
        ((EditText) lastRow(form(screen)).findViewById(R.id.footView_explain_et)).setText(explain);
    }

    private static void submit(Activity screen) {
        // Submit is the right_tv view from the dradavia library's resources, shared by the add and
        // punishment-video screens.
        screen.findViewById(com.dradavia.yj.R.id.right_tv).performClick();
    }

    private static String picture(String name) throws Exception {
        // The file only has to exist under its name; the photo test checks only that the uploaded
        // URL ends with that name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), "jpeg bytes".getBytes());
        return file.getPath();
    }

    /** Picks photos through the picker, as the photo selector answers. */
    private static void pickPhotos(WorkChartAddActivity screen, String... paths) {
        // Taps the footer's image area and then the select item in the popup, which must start the
        // photo selector for a result.
        lastRow(form(screen)).findViewById(R.id.footView_select_image_rl).performClick();
        latestPopup().getContentView().findViewById(com.dradavia.yj.R.id.photo_select).performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.dradavia.yj.photoSelector.photoselector.ui.PhotoSelectorActivity", started.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>(java.util.Arrays.asList(paths));
        // Answers that request with RESULT_OK and the paths under "photos", which is how the
        // screen receives the selection.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
    }

    private void addPlan(String value, String explain) {
        // Kind 1 opens the plan form.
        WorkChartAddActivity plan = addScreen(add(1));
        fill(plan, value, explain);
        LinearLayout tiles = lastRow(form(plan)).findViewById(R.id.footView_punishment_lv);
        // Taps the first punishment tile; the detail test later expects that tile's text as the
        // plan's punishment.
        tiles.getChildAt(0).performClick();
        submit(plan);
        // Submitting a plan brings up a confirmation dialog before the share step; the record and
        // summary paths go straight to sharing.
        confirmDialog();
        shareToFirstGroup();
        // The plan screen finishes only after the share completes, so the next add screen sees the
        // plan on the server.
        Backend.waitFor(plan::isFinishing);
    }

    private static String lastText(String gid) {
        // Reads the whole G01 conversation from the chat client.
        List<EMMessage> messages = EMClient.getInstance().chatManager().getAllMessages(gid);
        // Walks from the newest message back, skipping image messages, so the result is the latest
        // text; it returns null when G01 holds no text.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getType() == EMMessage.Type.TXT) {
                return ((EMTextMessageBody) messages.get(i).getBody()).getMessage();
            }
        }
        return null;
    }

    @Test
    public void planThenRecordWithPhotoShowInTheDayAndItsDetail() throws Exception {
        // The plan is shared as a text message whose header and target line include the value 20
        // typed into the first field.
        addPlan("20", "主推新款冰箱");
        assertTrue(lastText("G01").startsWith("工作计划("));
        assertTrue(lastText("G01").contains("目标销量: 20(台)"));

        WorkChartAddActivity record = addScreen(add(2));
        fill(record, "35", "上午接待顾客");
        pickPhotos(record, picture("shelf.jpg"));
        submit(record);
        shareToFirstGroup();
        Backend.waitFor(record::isFinishing);
        // Counts image messages in G01; exactly one is expected, for the single photo attached to
        // the record.
        int images = 0;
        for (EMMessage message : EMClient.getInstance().chatManager().getAllMessages("G01")) {
            images += message.getType() == EMMessage.Type.IMAGE ? 1 : 0;
        }
        assertEquals(1, images);

        JsonObject log = storeLog(server, "S01", day(0));
        // Reads the first image of the first detail in today's stored log.
        String imgurl = Model.str(log.getAsJsonArray("details").get(0).getAsJsonObject().getAsJsonArray("imglist").get(0).getAsJsonObject(), "imgurl");
        // The stored URL is absolute and keeps the file name, which shows the photo was uploaded
        // rather than stored as a local path.
        assertTrue(imgurl.startsWith("http") && imgurl.endsWith("shelf.jpg"));

        WorkChartMainActivity main = open(WorkChartMainActivity.class, null);
        ListView list = main.findViewById(R.id.work_workRecord_lv);
        // The day list is filled after a load, so its adapter is awaited first.
        Backend.waitFor(() -> list.getAdapter() != null);
        assertEquals("主推新款冰箱", ((TextView) row(list, 0).findViewById(R.id.work_workPlan_content_tv)).getText().toString());
        assertEquals("上午接待顾客", ((TextView) row(list, 1).findViewById(R.id.item_main_record_content_tv)).getText().toString());
        // The record row of an unaudited day for today carries the edit label.
        assertEquals(main.getString(R.string.edit), ((TextView) row(list, 1).findViewById(R.id.item_main_record_revise_tv)).getText().toString());

        // Clicking the plan row starts the detail screen; since Robolectric does not launch
        // started activities, the test opens it from the intent's extras.
        row(list, 0).performClick();
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        WorkChartDetailActivity detail = open(WorkChartDetailActivity.class, detailIntent.getExtras());
        ListView rows = detail.findViewById(R.id.main_work_plan_other);
        // The rows load asynchronously; at least the plan row and the record row must be present
        // before they are read.
        Backend.waitFor(() -> rows.getAdapter().getCount() >= 2);
        View planRow = row(rows, 0);
        assertEquals("说明：主推新款冰箱", ((TextView) planRow.findViewById(R.id.item_work_detail_des_tv)).getText().toString());
        assertEquals("俯卧撑二十个", ((TextView) planRow.findViewById(R.id.item_work_detail_punish_tv)).getText().toString());
        View recordRow = row(rows, 1);
        assertEquals("说明：上午接待顾客", ((TextView) recordRow.findViewById(R.id.item_work_detail_des_tv)).getText().toString());
        // The record row's image grid holds the single uploaded photo.
        assertEquals(1, ((android.widget.GridView) recordRow.findViewById(R.id.item_work_detail_image_gv)).getAdapter().getCount());
    }

    private static ListView list(Activity main) {
        return main.findViewById(R.id.work_workRecord_lv);
    }

    private static String label(ListView list, int position) {
        View label = row(list, position).findViewById(R.id.item_main_record_revise_tv);
        // Returns the label's text only when it is visible, otherwise "", so tests can assert ""
        // for a day that offers no action.
        return label.getVisibility() == View.VISIBLE ? ((TextView) label).getText().toString() : "";
    }

    /** Taps the list row and returns the screen it starts. */
    private static Intent tap(Activity main, int position) {
        ListView list = list(main);
        // Going through performItemClick fires the list's item listener with the row's view,
        // position and an id equal to the position.
        list.performItemClick(row(list, position), position, position);
        // Returns null when the tap starts nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void summaryAddsUpTheDayRecordsAndShowsInTheFooter() {
        // Seeds today's log for S01 with a plan and two records; the summary screen is expected to
        // derive its first field from this day.
        seedLog(server, "workrecords", "S01", day(0), "13800000011", "1", "今日计划", "上午", "下午");

        WorkChartAddActivity summary = addScreen(add(3));
        View field = row(form(summary), 1);
        // The summary's first field is expected to hold "30" without the test typing anything.
        assertEquals("30", ((EditText) field.findViewById(com.dradavia.yj.R.id.item_lv_content_et)).getText().toString());
        ((EditText) lastRow(form(summary)).findViewById(R.id.footView_explain_et)).setText("今天顺利");
        submit(summary);
        shareToFirstGroup();
        Backend.waitFor(summary::isFinishing);
        // The summary is shared with its header and the field value 30 in the text.
        assertTrue(lastText("G01").startsWith("工作总结(") && lastText("G01").contains("进店人数: 30(人)"));

        WorkChartMainActivity main = mainScreen(null);
        assertEquals("今天顺利", ((TextView) lastRow(list(main)).findViewById(R.id.work_workSummary_content_tv)).getText().toString());
        JsonObject stored = storeLog(server, "S01", day(0)).getAsJsonObject("summary");
        // The stored summary keeps the same value in the first entry of its collist.
        assertEquals("30", Model.str(stored.getAsJsonArray("collist").get(0).getAsJsonObject(), "colvalue"));
    }

    @Test
    public void revisedRecordReplacesItsText() {
        // Seeds today's log with one record, which becomes row 1 under the plan row.
        seedLog(server, "workrecords", "S01", day(0), "13800000011", "1", "今日计划", "旧的记录");
        WorkChartMainActivity main = mainScreen(null);

        // Tapping the record on an editable day reopens the add screen in revise mode, flagged by
        // work_detail_revise.
        Intent revise = tap(main, 1);
        assertEquals(WorkChartAddActivity.class.getName(), revise.getComponent().getClassName());
        assertTrue(revise.getBooleanExtra("work_detail_revise", false));
        WorkChartAddActivity screen = open(WorkChartAddActivity.class, revise.getExtras());
        Backend.waitFor(() -> form(screen).getAdapter() != null);
        EditText explain = lastRow(form(screen)).findViewById(R.id.footView_explain_et);
        // The revise form arrives with the saved explanation already filled in.
        assertEquals("旧的记录", explain.getText().toString());
        explain.setText("新的记录");
        submit(screen);
        Backend.waitFor(screen::isFinishing);

        // The revise screen reports RESULT_OK back to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        WorkChartMainActivity again = mainScreen(null);
        assertEquals("新的记录", ((TextView) row(list(again), 1).findViewById(R.id.item_main_record_content_tv)).getText().toString());
        // Revising replaces the record in place: the log still holds one detail, now with the new
        // text.
        assertEquals(1, storeLog(server, "S01", day(0)).getAsJsonArray("details").size());
    }

    @Test
    public void revisingKeepsTheSavedVideoAndPhotoAndTheNewCameraPhoto() throws Exception {
        // The seeded detail is changed after seedLog; because the object is the model's own, the
        // screen loads the video fields and the image too.
        JsonObject detail = seedLog(server, "workrecords", "S01", day(0), "13800000011", "1", "今日计划", "旧的记录")
                .getAsJsonArray("details").get(0).getAsJsonObject();
        detail.addProperty("videourl", "http://media.example/v1.mp4");
        detail.addProperty("videothumb", "http://media.example/v1.jpg");
        detail.addProperty("videoduration", "12");
        JsonObject image = new JsonObject();
        image.addProperty("seq", 1);
        image.addProperty("imgurl", "http://media.example/shelf.jpg");
        detail.getAsJsonArray("imglist").add(image);

        WorkChartAddActivity screen = revise(mainScreen(null));
        ((EditText) lastRow(form(screen)).findViewById(R.id.footView_explain_et)).setText("新的记录");
        submit(screen);
        Backend.waitFor(screen::isFinishing);
        JsonObject saved = storeLog(server, "S01", day(0)).getAsJsonArray("details").get(0).getAsJsonObject();
        // Saving without touching the media keeps the stored video URL and duration.
        assertEquals("http://media.example/v1.mp4", Model.str(saved, "videourl"));
        assertEquals("12", Model.str(saved, "videoduration"));

        WorkChartAddActivity again = revise(mainScreen(null));
        lastRow(form(again)).findViewById(R.id.footView_select_image_rl).performClick();
        // The capture item (named photo_captrue) starts a camera intent for a result.
        latestPopup().getContentView().findViewById(com.dradavia.yj.R.id.photo_captrue).performClick();
        Intent camera = shadowOf(again).getNextStartedActivityForResult().intent;
        // A camera writes to the URI it is given in the "output" extra, so the test creates that
        // file itself, making the parent directories first.
        File photo = new File(((android.net.Uri) camera.getParcelableExtra("output")).getPath());
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), "jpeg bytes".getBytes());
        // The result intent carries no data, so the screen has to pick up the photo from the file
        // it asked the camera to write.
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, new Intent());
        submit(again);
        Backend.waitFor(again::isFinishing);
        assertTrue(photo.exists());
        // Two images are stored: the one seeded earlier and the new camera photo.
        assertEquals(2, storeLog(server, "S01", day(0)).getAsJsonArray("details").get(0).getAsJsonObject()
                .getAsJsonArray("imglist").size());
    }

    private static WorkChartAddActivity revise(WorkChartMainActivity main) {
        // Row 1 is the seeded record, and tap returns the intent that opens it for revising.
        WorkChartAddActivity screen = open(WorkChartAddActivity.class, tap(main, 1).getExtras());
        // The revise form loads asynchronously, like the add form.
        Backend.waitFor(() -> form(screen).getAdapter() != null);
        return screen;
    }

    @Test
    public void todayAndYesterdayAreEditableUntilAuditedOlderDaysOnlyShown() {
        // Seeds three days, day(0) to day(2), each with a plan and one record; only today's object
        // is kept so it can be changed later.
        JsonObject today = seedLog(server, "workrecords", "S01", day(0), "13800000011", "1", "今日计划", "今天的记录");
        seedLog(server, "workrecords", "S01", day(1), "13800000011", "1", "昨日计划", "昨天的记录");
        seedLog(server, "workrecords", "S01", day(2), "13800000011", "1", "前天计划", "前天的记录");
        WorkChartMainActivity main = mainScreen(null);
        assertEquals(main.getString(R.string.edit), label(list(main), 1));
        assertEquals(WorkChartAddActivity.class.getName(), tap(main, 1).getComponent().getClassName());

        // pickDay reloads the list for the chosen day, so labels and tap targets are read again
        // after each pick.
        pickDay(main, day(1));
        assertEquals("昨天的记录", ((TextView) row(list(main), 1).findViewById(R.id.item_main_record_content_tv)).getText().toString());
        assertEquals(main.getString(R.string.edit), label(list(main), 1));
        assertEquals(WorkChartAddActivity.class.getName(), tap(main, 1).getComponent().getClassName());

        pickDay(main, day(2));
        // On day(2) the record has no visible label, and tapping it opens the read-only detail
        // screen.
        assertEquals("", label(list(main), 1));
        assertEquals(WorkChartDetailActivity.class.getName(), tap(main, 1).getComponent().getClassName());

        // Marking today's log audited on the shared object takes effect on the reload below: the
        // label goes away, the add button hides and taps open the detail.
        today.addProperty("isaudit", "1");
        pickDay(main, day(0));
        assertEquals("", label(list(main), 1));
        assertEquals(View.GONE, main.findViewById(R.id.work_chart_main_add_iv).getVisibility());
        assertEquals(WorkChartDetailActivity.class.getName(), tap(main, 1).getComponent().getClassName());
    }

    @Test
    public void anEmptyDayOffersTheAddButtonOnlyForToday() {
        WorkChartMainActivity main = open(WorkChartMainActivity.class, null);
        // The screen shows a dialog while loading; the check on the add button waits until that
        // dialog has closed.
        Backend.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.work_chart_main_add_iv).getVisibility());

        // On day(2) the add button is hidden even though the day is empty.
        pickDay(main, day(2));
        assertEquals(View.GONE, main.findViewById(R.id.work_chart_main_add_iv).getVisibility());
    }

    @Test
    public void rejectedDayIsEditableAndAlertsUntilNotToRemindAgain() {
        JsonObject day = seedLog(server, "workrecords", "S01", day(0), "13800000011", "1", "今日计划", "被打回的记录");
        // A log that is audited and also has a rejectdesc counts as rejected, unlike the plain
        // audited case above.
        day.addProperty("isaudit", "1");
        day.addProperty("rejectdesc", "记录不完整");

        WorkChartMainActivity main = mainScreen(null);
        assertEquals(main.getString(R.string.reject), label(list(main), 1));
        // A rejected record still opens the add screen for editing, and the main screen shows an
        // alert with the reject message.
        assertEquals(WorkChartAddActivity.class.getName(), tap(main, 1).getComponent().getClassName());
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.reject_plan_alarm), shadowOf(alert).getMessage().toString());
        // Confirming that alert stores show_reject_dialog_state as true, which the next load
        // checks.
        confirmDialog();

        assertTrue(com.dradavia.yj.Util.SharedPreferencesUtil.getBoolean(main, "show_reject_dialog_state"));
        mainScreen(null);
        android.app.AlertDialog after = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // After reopening, the latest alert is either absent or has a different message, so the
        // reject alert is not shown again.
        assertTrue(after == null || !main.getString(R.string.reject_plan_alarm).equals(String.valueOf(shadowOf(after).getMessage())));
    }

    /** Picks a video through the video selector, as it answers. */
    private static void pickVideo(Activity screen, String path) {
        // The caller must first open the popup, through chooseVideo or the form's punishment area,
        // before this taps its select item.
        latestPopup().getContentView().findViewById(com.dradavia.yj.R.id.photo_select).performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The select item must start the video selector for a result.
        assertEquals("com.dradavia.yj.videoSelector.ui.VideoSelectorActivity", started.getComponent().getClassName());
        ArrayList<com.dradavia.yj.videoSelector.model.VideoEntity> videos = new ArrayList<>();
        videos.add(new com.dradavia.yj.videoSelector.model.VideoEntity(1, "clip", path, 2000, 12000));
        // One video is returned under selectedVideoList; the punishment test expects "12" stored
        // as the duration from this entity.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedVideoList", videos));
    }

    @Test
    public void punishmentVideoIsUploadedSavedAndShared() throws Exception {
        new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        JsonObject log = seedLog(server, "workrecords", "S01", day(0), "13800000011", "1", "今日计划");
        Bundle extras = new Bundle();
        // The video screen is tied to one log by its rid and to the selected day.
        extras.putString("work_detail_rid", Model.str(log, "rid"));
        extras.putString("select_time", day(0));
        PunishmentVideoActivity screen = open(PunishmentVideoActivity.class, extras);
        screen.findViewById(R.id.chooseVideo).performClick();
        pickVideo(screen, picture("late.mp4"));
        ((EditText) screen.findViewById(R.id.inputDes)).setText("迟到惩罚");
        submit(screen);
        shareToFirstGroup();
        Backend.waitFor(screen::isFinishing);

        // The upload's file name and duration are saved on the seeded log object itself.
        assertTrue(Model.str(log, "punishmentvideo").endsWith("late.mp4"));
        assertEquals("12", Model.str(log, "punishmentvideoduration"));
        // The share text begins with the punishment video header and ends with the explanation
        // typed above.
        assertTrue(lastText("G01").startsWith("惩罚视频(") && lastText("G01").endsWith("说明: 迟到惩罚"));
        WorkChartMainActivity main = mainScreen(null);
        // The main list's last row shows the punishment explanation.
        assertEquals("迟到惩罚", ((TextView) lastRow(list(main)).findViewById(R.id.work_workPunishment_explain_tv)).getText().toString());
    }

    @Test
    public void failedUploadClosesTheProgressAndKeepsTheForm() {
        seedLog(server, "workrecords", "S01", day(0), "13800000011", "1", "今日计划");
        WorkChartAddActivity record = addScreen(add(2));
        fill(record, "5", "视频记录");
        lastRow(form(record)).findViewById(R.id.work_add_punishment_ll).performClick();
        // The path points to a file that was never created, so the upload fails.
        pickVideo(record, "/sdcard/removed.mp4");
        submit(record);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The failure shows the library's upload-failed message.
        assertEquals(record.getString(com.dradavia.yj.R.string.upload_file_failed), ShadowToast.getTextOfLatestToast());
        // The progress dialog is closed, the form stays open and nothing is added to the stored
        // log.
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!record.isFinishing());
        assertEquals(0, storeLog(server, "S01", day(0)).getAsJsonArray("details").size());
    }

    /** Opens the add menu, taps the item and lets the menu close. */
    private static Intent fromMenu(Activity main, int item) {
        main.findViewById(R.id.work_chart_main_add_iv).performClick();
        // The menu is the latest popup window, and the item is tapped inside its content view.
        latestPopup().getContentView().findViewById(item).performClick();
        // Advancing the looper by a second lets the menu's close and any delayed start run before
        // reading the started intent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void addMenuOffersRecordAndPunishmentOnceThePlanExists() {
        JsonObject log = seedLog(server, "workrecords", "S01", day(0), "13800000011", "1", "今日计划");
        WorkChartMainActivity main = mainScreen(null);

        Intent record = fromMenu(main, R.id.popup_work_addData_record_tv);
        assertEquals(WorkChartAddActivity.class.getName(), record.getComponent().getClassName());
        // The record item opens the add screen with kind 2.
        assertEquals(2, record.getIntExtra("add_work_data_name", 0));
        Intent punishment = fromMenu(main, R.id.popup_work_addData_punish_tv);
        assertEquals(PunishmentVideoActivity.class.getName(), punishment.getComponent().getClassName());
        // The punishment item passes the seeded log's rid under work_detail_rid.
        assertEquals(Model.str(log, "rid"), punishment.getStringExtra("work_detail_rid"));
        // Once a plan exists for the day, the plan item starts nothing and shows has_add_workPlan
        // instead.
        assertEquals(null, fromMenu(main, R.id.popup_work_addData_plan_tv));
        assertEquals(main.getString(R.string.has_add_workPlan), ShadowToast.getTextOfLatestToast());
    }
}
