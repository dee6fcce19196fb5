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

    private WorkLogScreens() {
    }

    public static String day(int daysBack) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysBack * 86400000L));
    }

    /** Starts the stand-in and drops the recent day logs that earlier tests saved (ids from Model.newId). */
    public static StandInServer server() {
        StandInServer server = Backend.start();
        for (String table : new String[]{"workrecords", "arearecords"}) {
            JsonArray rows = server.model().table(table);
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject row = rows.get(i).getAsJsonObject();
                if (Model.str(row, "rid").matches("R\\d{4,}") && Model.str(row, "rdate").compareTo(day(3)) >= 0) {
                    rows.remove(i);
                }
            }
        }
        return server;
    }

    /** Logs in as a seed user through the login screen (password 123456). */
    public static void login(String phone) {
        final HundredLoginActivity activity = Robolectric.setupActivity(HundredLoginActivity.class);
        ((EditText) activity.findViewById(com.lanronex.login.R.id.phoneNumber)).setText(phone);
        ((EditText) activity.findViewById(com.lanronex.login.R.id.passWord)).setText("123456");
        activity.findViewById(com.lanronex.login.R.id.btn_login).performClick();
        Backend.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        ShadowToast.reset();
    }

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

    public static View lastRow(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return row(list, adapter.getCount() - 1);
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
    }

    /** Waits for the share dialog, picks the group at the position and confirms. */
    public static void shareToFirstGroup() {
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChooseShareGroupDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView groups = dialog.findViewById(R.id.mListView);
        row(groups, 0).findViewById(R.id.rootLayout).performClick();
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    public static JsonObject storeLog(StandInServer server, String scode, String rdate) {
        for (int i = 0; i < server.model().table("workrecords").size(); i++) {
            JsonObject row = server.model().table("workrecords").get(i).getAsJsonObject();
            if (scode.equals(Model.str(row, "scode")) && rdate.equals(Model.str(row, "rdate"))) {
                return row;
            }
        }
        return null;
    }
}
