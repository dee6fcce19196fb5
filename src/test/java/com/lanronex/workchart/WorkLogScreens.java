/*
 * Shared steps for the work log tests. They cover clearing recent test-made day logs from the
 * server, logging in through the login screen, opening activities with extras, reading list rows
 * and dialogs, seeding day logs into the model, and moving the main screen's date strip. Tests
 * call server() and then login() in setup, and seed rows before opening the screen that should
 * show them. Dates are yyyy-MM-dd strings throughout, so comparing the strings orders them by day.
 */
package com.lanronex.workchart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronex.login.activity.HundredLoginActivity;
import com.lanronex.workchart.widget.ChooseShareGroupDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Model;
import standin.StandInServer;
import testsupport.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Work log screens for tests: log in through the login screen, open screens, fill and read lists. */
public final class WorkLogScreens {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private WorkLogScreens() {
    }

    /**
     * Returns the date daysBack days before now in yyyy-MM-dd, in the default time zone. The L
     * suffix makes the product a long so it cannot overflow int. Example: day(0) is today and
     * day(3) is three days earlier.
     */
    public static String day(int daysBack) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysBack * 86400000L));
    }

    /** Starts the stand-in and drops the recent day logs that earlier tests saved (ids from Model.newId). */
    public static StandInServer server() {
        StandInServer server = Backend.start();
        // Both log tables are cleaned the same way.
        for (String table : new String[]{"workrecords", "arearecords"}) {
            JsonArray rows = server.model().table(table);
            // Walks backwards, so removing row i does not shift rows that are not yet visited.
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject row = rows.get(i).getAsJsonObject();
                // Drops rows whose rid is R followed by four or more digits and whose day is three
                // days back or later. Because yyyy-MM-dd strings compare like dates, compareTo >=
                // 0 means on or after.
                if (Model.str(row, "rid").matches("R\\d{4,}") && Model.str(row, "rdate").compareTo(day(3)) >= 0) {
                    rows.remove(i);
                }
            }
        }
        return server;
    }

    /** Logs in as a seed user through the login screen (password 123456). */
    public static void login(String phone) {
        // Runs the login screen with the seed password.
        final HundredLoginActivity activity = Robolectric.setupActivity(HundredLoginActivity.class);
        ((EditText) activity.findViewById(com.lanronex.login.R.id.phoneNumber)).setText(phone);
        ((EditText) activity.findViewById(com.lanronex.login.R.id.passWord)).setText("123456");
        activity.findViewById(com.lanronex.login.R.id.btn_login).performClick();
        // A started activity shows that login succeeded and the app moved on.
        Backend.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        // Clears any toasts from the login so they stay out of the test's checks.
        ShadowToast.reset();
    }

    /**
     * Builds an explicit intent for the screen, adds extras when some are given, and runs the
     * activity through setup() to its resumed state.
     */
    public static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A fresh view of the list's row (header and footer rows included). */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The last row, footer included. The list must not be empty, or the position becomes -1.
     */
    public static View lastRow(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return row(list, adapter.getCount() - 1);
    }

    /**
     * The popup window most recently shown in the application, as Robolectric records it.
     */
    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Accepts the latest alert dialog. Idling runs the work the click posted, and the reset stops
     * a later call from finding this same dialog again.
     */
    public static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
    }

    /** Waits for the share dialog, picks the group at the position and confirms. */
    public static void shareToFirstGroup() {
        // The share dialog may appear only after a reply, so the code waits for it before reading.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChooseShareGroupDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView groups = dialog.findViewById(R.id.mListView);
        // Taps the first group row, then OK.
        row(groups, 0).findViewById(R.id.rootLayout).performClick();
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    /**
     * Returns the first workrecords row with this store code and day, or null.
     */
    public static JsonObject storeLog(StandInServer server, String scode, String rdate) {
        for (int i = 0; i < server.model().table("workrecords").size(); i++) {
            JsonObject row = server.model().table("workrecords").get(i).getAsJsonObject();
            if (scode.equals(Model.str(row, "scode")) && rdate.equals(Model.str(row, "rdate"))) {
                return row;
            }
        }
        return null;
    }

    /** A day log row put into the model as the work log endpoints keep it: a plan and records. */
    public static JsonObject seedLog(StandInServer server, String table, String scode, String rdate, String uname,
                                     String isstorelog, String plan, String... records) {
        Model m = server.model();
        JsonObject row = new JsonObject();
        // server() removes recent rows whose rid is R followed by four or more digits, and this
        // rid is built with the same R prefix.
        row.addProperty("rid", m.newId("R"));
        row.addProperty("fcode", "F01");
        row.addProperty("dcode", "D01");
        row.addProperty("scode", scode);
        row.addProperty("uname", uname);
        row.addProperty("rdate", rdate);
        row.addProperty("isstorelog", isstorelog);
        row.addProperty("isaudit", "0");
        row.addProperty("rejectdesc", "");
        row.addProperty("punishmentid", "-1");
        row.add("auditscore", new JsonArray());
        // The plan puts one text in sdesc, workplan and title and leaves the summary empty. Tests
        // that need a summary set worksummary on the returned row.
        JsonObject planRow = new JsonObject();
        planRow.addProperty("sdesc", plan);
        planRow.addProperty("workplan", plan);
        planRow.addProperty("worksummary", "");
        planRow.addProperty("title", plan);
        // The plan is timed 08:00 and each record 10:30 on the same day.
        planRow.addProperty("createdt", rdate + " 08:00:00");
        planRow.add("collist", new JsonArray());
        row.add("plan", planRow);
        JsonArray details = new JsonArray();
        for (String text : records) {
            JsonObject detail = new JsonObject();
            // newId("") is parsed as an int, so it must produce digits or parseInt throws.
            detail.addProperty("rdid", Integer.parseInt(m.newId("")));
            detail.addProperty("createdt", rdate + " 10:30:00");
            detail.addProperty("sdesc", text);
            JsonArray collist = new JsonArray();
            JsonObject field = new JsonObject();
            field.addProperty("colcode", "SR01");
            field.addProperty("colname", "进店人数");
            // Each record's single field gets 10 times its position: 10 for the first record and
            // 20 for the second, because details.size() is read before the add.
            field.addProperty("colvalue", String.valueOf(10 * (details.size() + 1)));
            field.addProperty("colunit", "人");
            field.addProperty("rtype", 2);
            collist.add(field);
            detail.add("collist", collist);
            detail.add("imglist", new JsonArray());
            detail.addProperty("videourl", "");
            detail.addProperty("videothumb", "");
            detail.addProperty("videoduration", "");
            details.add(detail);
        }
        row.add("details", details);
        // The returned object is the one stored in the table, so later changes to it show in the
        // model and the other way round.
        m.table(table).add(row);
        return row;
    }

    /** Opens the day's log and waits for its reply (a list or the empty view). */
    public static com.lanronex.workchart.activity.WorkChartMainActivity mainScreen(Bundle extras) {
        // Opens WorkChartMainActivity and waits for the day's reply before returning.
        com.lanronex.workchart.activity.WorkChartMainActivity main = open(com.lanronex.workchart.activity.WorkChartMainActivity.class, extras);
        waitForDay(main);
        return main;
    }

    public static void waitForDay(Activity main) {
        ListView list = main.findViewById(R.id.work_workRecord_lv);
        View empty = main.findViewById(R.id.work_chart_main_empty_tv);
        // Either a non-empty list or the visible empty view marks the day as loaded.
        Backend.waitFor(() -> (list.getAdapter() != null && list.getAdapter().getCount() > 0) || empty.getVisibility() == View.VISIBLE);
    }

    /** Taps the day in the date strip, turning to the week before or after when it is not shown. */
    public static void pickDay(Activity main, String date) {
        // Days in the strip are views tagged with their date string.
        com.lanronex.workchart.widget.CalendarFlipperView strip = main.findViewById(R.id.work_chart_main_calendar);
        // If the date is not shown, a single fling moves one week, so the date must lie in the
        // shown week or the week on either side.
        if (strip.findViewWithTag(date) == null) {
            android.view.ViewGroup week = (android.view.ViewGroup) ((android.view.ViewGroup) strip.getChildAt(0)).getChildAt(0);
            // Compares the date with the tag of the first day of the first week row. An earlier
            // date flings right (+300) and a later one flings left (-300).
            float endX = date.compareTo((String) week.getChildAt(0).getTag()) < 0 ? 300 : -300;
            strip.onFling(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0),
                    android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, endX, 0, 0), 2000, 0);
        }
        ListView list = main.findViewById(R.id.work_workRecord_lv);
        // Clearing the adapter and hiding the empty view resets both signals that waitForDay
        // checks. It then waits for the new day's reply and cannot pass on the old day's state.
        if (list.getAdapter() != null) {
            list.setAdapter(null);
        }
        main.findViewById(R.id.work_chart_main_empty_tv).setVisibility(View.GONE);
        strip.findViewWithTag(date).performClick();
        waitForDay(main);
    }
}
