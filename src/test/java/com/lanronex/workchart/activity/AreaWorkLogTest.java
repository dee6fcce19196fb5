/*
 * Tests the work log flow for an area manager signed in through the login screen. The flow covers
 * writing a plan, a summary and a record with the add form, seeing them on the day screen and its
 * detail, revising a summary, switching days in the strip, and opening a store's log from the
 * area's store list. Each test starts from server(), so recent logs from earlier tests are gone,
 * and then seeds rows with seedLog or creates them through the screens. Screens reached by a click
 * are built from the intent that the click started.
 */
package com.lanronex.workchart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanronex.workchart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Model;
import standin.StandInServer;
import testsupport.Backend;

import static com.lanronex.workchart.WorkLogScreens.confirmDialog;
import static com.lanronex.workchart.WorkLogScreens.day;
import static com.lanronex.workchart.WorkLogScreens.lastRow;
import static com.lanronex.workchart.WorkLogScreens.login;
import static com.lanronex.workchart.WorkLogScreens.mainScreen;
import static com.lanronex.workchart.WorkLogScreens.open;
import static com.lanronex.workchart.WorkLogScreens.pickDay;
import static com.lanronex.workchart.WorkLogScreens.row;
import static com.lanronex.workchart.WorkLogScreens.seedLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The area manager (itype 2): own plan, summary and records, and the stores of the area. */
@RunWith(RobolectricTestRunner.class)
public class AreaWorkLogTest {

    /**
     * Server from WorkLogScreens.server(), used to seed logs.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = com.lanronex.workchart.WorkLogScreens.server();
        // The area manager's seed account.
        login("13800000002");
    }

    /**
     * Opens the add form and waits until its list has an adapter, so that rows can be read.
     */
    private static WorkChartAddActivity addScreen(Bundle extras) {
        WorkChartAddActivity screen = open(WorkChartAddActivity.class, extras);
        Backend.waitFor(() -> form(screen).getAdapter() != null);
        return screen;
    }

    private static ListView form(Activity screen) {
        return screen.findViewById(R.id.work_chart_add_content_tv);
    }

    /**
     * The text boxes sit in the form's last row.
     */
    private static EditText box(Activity screen, int id) {
        return lastRow(form(screen)).findViewById(id);
    }

    /**
     * Clicks the top-bar right text to submit. It does not wait, so callers wait on isFinishing.
     */
    private static void submitAndWait(Activity screen) {
        screen.findViewById(com.dradavia.yj.R.id.right_tv).performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Kind extra for the add form: these tests use 1 for the plan and summary and 2 for a record.
     */
    private static Bundle kind(int kind) {
        Bundle extras = new Bundle();
        extras.putInt("add_work_data_name", kind);
        return extras;
    }

    /** The row of the area's store list that shows the store's name, or null. */
    private static View storeRow(ListView list, String name) {
        // Checks a freshly built row at each position for the store name, and returns null while
        // none matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View store = row(list, i);
            if (name.equals(text(store, R.id.storeName))) {
                return store;
            }
        }
        return null;
    }

    private static ListView list(Activity main) {
        return main.findViewById(R.id.work_workRecord_lv);
    }

    @Test
    public void planAndRecordShowInTheDayAndItsDetail() {
        WorkChartAddActivity plan = addScreen(kind(1));
        ((EditText) plan.findViewById(R.id.work_chart_add_title_tv)).setText("华东巡店");
        ((EditText) row(form(plan), 1).findViewById(com.dradavia.yj.R.id.item_lv_content_et)).setText("3");
        // The form's row 1 gets 3 in its content field. On the plan form explain_et holds the
        // summary and explain_2_et the plan, as the day screen shows below.
        box(plan, R.id.footView_explain_et).setText("巡了两家店");
        box(plan, R.id.footView_explain_2_et).setText("明天去西湖店");
        submitAndWait(plan);
        // The plan submission asks for confirmation; the record submission below does not.
        confirmDialog();
        // The add screen finishes once the submission has been handled.
        Backend.waitFor(plan::isFinishing);

        WorkChartAddActivity record = addScreen(kind(2));
        box(record, R.id.footView_explain_et).setText("西湖店陈列检查");
        submitAndWait(record);
        Backend.waitFor(record::isFinishing);

        WorkChartMainActivity main = mainScreen(null);
        // Day screen order: the plan first, then the records, and the summary as the last row.
        assertEquals("明天去西湖店", text(row(list(main), 0), R.id.work_workPlan_content_tv));
        assertEquals("西湖店陈列检查", text(row(list(main), 1), R.id.item_main_record_content_tv));
        assertEquals("巡了两家店", text(lastRow(list(main)), R.id.work_workSummary_content_tv));

        // Tapping the plan row starts the detail screen, which is built from that intent's extras.
        row(list(main), 0).performClick();
        WorkChartDetailActivity detail = open(WorkChartDetailActivity.class, shadowOf(main).getNextStartedActivity().getExtras());
        ListView rows = detail.findViewById(R.id.main_work_plan_other);
        // Three detail rows (plan, record, summary), each prefixed with 说明：.
        Backend.waitFor(() -> rows.getAdapter().getCount() == 3);
        assertEquals("华东巡店", ((TextView) detail.findViewById(R.id.main_work_title_content_tv)).getText().toString());
        assertEquals("说明：明天去西湖店", text(row(rows, 0), R.id.item_work_detail_des_tv));
        assertEquals("说明：西湖店陈列检查", text(row(rows, 1), R.id.item_work_detail_des_tv));
        assertEquals("说明：巡了两家店", text(row(rows, 2), R.id.item_work_detail_des_tv));
    }

    @Test
    public void revisingThePlanKeepsPlanAndSummaryApart() {
        // An area log has an empty store code and an empty isstorelog.
        JsonObject log = seedLog(server, "arearecords", "", day(0), "13800000002", "", "去滨江店");
        // The summary is set on the returned row, which is the object stored in the table.
        log.getAsJsonObject("plan").addProperty("worksummary", "西湖店已整改");
        WorkChartMainActivity main = mainScreen(null);

        // Tapping the summary starts the form in kind 1 with both texts filled in.
        lastRow(list(main)).findViewById(R.id.work_workSummary_rl).performClick();
        Intent revise = shadowOf(main).getNextStartedActivity();
        assertEquals(1, revise.getIntExtra("add_work_data_name", 0));
        WorkChartAddActivity screen = open(WorkChartAddActivity.class, revise.getExtras());
        Backend.waitFor(() -> form(screen).getAdapter() != null);
        assertEquals("西湖店已整改", box(screen, R.id.footView_explain_et).getText().toString());
        assertEquals("去滨江店", box(screen, R.id.footView_explain_2_et).getText().toString());
        box(screen, R.id.footView_explain_et).setText("西湖店已整改完毕");
        submitAndWait(screen);
        Backend.waitFor(screen::isFinishing);

        // Reads back the same stored object: the summary has changed and the plan keeps its text.
        assertEquals("去滨江店", Model.str(log.getAsJsonObject("plan"), "workplan"));
        assertEquals("西湖店已整改完毕", Model.str(log.getAsJsonObject("plan"), "worksummary"));
    }

    @Test
    public void dayWithoutLogShowsTheEmptyViewAfterADayWithOne() {
        // Only yesterday has a log, so today's screen opens empty and shows the add icon.
        seedLog(server, "arearecords", "", day(1), "13800000002", "", "昨天的计划");
        WorkChartMainActivity main = mainScreen(null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.work_chart_main_empty_tv).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.work_chart_main_add_iv).getVisibility());

        // Picking yesterday shows the refresh layout and the seeded plan.
        pickDay(main, day(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.work_chart_main_refresh_layout).getVisibility());
        assertEquals("昨天的计划", text(row(list(main), 0), R.id.work_workPlan_content_tv));

        // Back on today, the empty view shows again and the refresh layout is hidden.
        pickDay(main, day(0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.work_chart_main_empty_tv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.work_chart_main_refresh_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.work_chart_main_add_iv).getVisibility());
    }

    @Test
    public void storesOfTheAreaOpenTheirStoreLogOfToday() {
        // A store log (isstorelog 1) for S02 today, written by that store's manager.
        seedLog(server, "workrecords", "S02", day(0), "13800000031", "1", "滨江店计划");
        CheckWorkLogActivity stores = open(CheckWorkLogActivity.class, null);
        ListView list = stores.findViewById(R.id.storeListView);
        Backend.waitFor(() -> storeRow(list, "滨江店") != null);

        // Tapping the store row starts the detail screen with the manager's real name as an extra.
        storeRow(list, "滨江店").findViewById(R.id.rootLayout).performClick();
        Intent started = shadowOf(stores).getNextStartedActivity();
        assertEquals("钱店长", started.getStringExtra("read_dianzhang_realname"));
        WorkChartDetailActivity detail = open(WorkChartDetailActivity.class, started.getExtras());
        ListView rows = detail.findViewById(R.id.main_work_plan_other);
        // The seeded log has a plan and no records, so the detail shows a single row.
        Backend.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("说明：滨江店计划", text(row(rows, 0), R.id.item_work_detail_des_tv));
        assertTrue(((TextView) detail.findViewById(R.id.main_work_manager_content_tv)).getText().toString().contains("钱店长"));
    }
}
