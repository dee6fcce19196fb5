/*
 * Walks one store plan through three accounts against the shared server: the store manager fills
 * and saves the form in WorkChartAddActivity, a second account audits it from the pending tab of
 * WorkExamCheckActivity, a third rejects it with a reason from SuperWorkNotGroupCheckActivity, and
 * the manager's next main screen must show the rejection alarm. Each phase starts with
 * loginInFactory and needs the server state the phase before it left, so the steps can't be
 * reordered. Lists are matched by row text, the stored log of store S02 is read through storeLog,
 * and Backend.waitFor runs the main looper until each reply has been handled.
 */
package com.prirovia.hundred.hundredworkexamine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanronex.base.utils.AppUtils;
import com.lanronex.workchart.activity.WorkChartAddActivity;
import com.lanronex.workchart.widget.ChooseShareGroupDialog;
import com.prirovia.hundred.hundredworkexamine.activity.CheckNotGroupStoreActivity;
import com.prirovia.hundred.hundredworkexamine.activity.SuperWorkNotGroupCheckActivity;
import com.prirovia.hundred.hundredworkexamine.activity.WorkExamCheckActivity;
import com.prirovia.hundred.hundredworkexamine.fragment.CheckedListFragment;
import com.prirovia.hundred.hundredworkexamine.fragment.CheckingListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Model;
import standin.StandInServer;
import testsupport.Backend;

import static com.lanronex.workchart.WorkLogScreens.day;
import static com.lanronex.workchart.WorkLogScreens.lastRow;
import static com.lanronex.workchart.WorkLogScreens.login;
import static com.lanronex.workchart.WorkLogScreens.mainScreen;
import static com.lanronex.workchart.WorkLogScreens.open;
import static com.lanronex.workchart.WorkLogScreens.row;
import static com.lanronex.workchart.WorkLogScreens.shareToFirstGroup;
import static com.lanronex.workchart.WorkLogScreens.storeLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A store's plan saved through the work log is audited by the teacher, rejected by the super user, and the store is told. */
@RunWith(RobolectricTestRunner.class)
public class WorkLogAuditFlowTest {

    /**
     * The account that saves the plan and, after the rejection, logs in again to see the alarm.
     */
    private static final String STORE_MANAGER = "13800000031";

    /** Logs out (as SettingActivity does) and in again as another user, who starts in factory F01. */
    private static void loginInFactory(String phone) {
        AppUtils.getInstance().clearData();
        // Each getNextStartedActivity call removes one queued intent, so this empty loop ends once
        // the queue is empty and returns null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the earlier steps started; login waits for the next one
        }
        login(phone);
    }

    /**
     * Building an Intent with putExtra and taking its extras yields the Bundle form that open()
     * takes.
     */
    private static Bundle extras(Intent intent) {
        return intent.getExtras();
    }

    /**
     * Joins each row's content text and time text with one space, the same form as the log string
     * in the test. While the adapter is still null the loop doesn't run, so an empty list comes
     * back and waitFor keeps polling instead of throwing.
     */
    private static List<String> logRows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) row(list, i).findViewById(R.id.item_not_group_check_content_tv)).getText() + " "
                    + ((TextView) row(list, i).findViewById(R.id.item_not_group_check_time_tv)).getText());
        }
        return rows;
    }

    /**
     * Searches the fragments attached to the check screen for one of the given class and returns
     * its list. If none is attached, it throws an AssertionError naming the class, so the test
     * fails at this point rather than on a null later.
     */
    private static ListView tab(WorkExamCheckActivity check, Class<? extends Fragment> cls) {
        for (Fragment f : check.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.frag_work_exam_work_lv);
            }
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /**
     * Clicks the positive button of the newest alert dialog, then resets the shadow. The reset
     * means a later getLatestAlertDialog can only return a dialog shown after this call, which the
     * alarm check at the end relies on.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
    }

    @Test
    public void savedPlanIsAuditedThenRejectedAndTheStoreIsAlerted() {
        // The server whose stored logs the assertions read, the same one the WorkLogScreens
        // helpers talk to.
        StandInServer server = com.lanronex.workchart.WorkLogScreens.server();
        // The row text the lists show for this plan: the store name, a space, then day(0),
        // matching what logRows builds.
        String log = "滨江店 " + day(0);

        loginInFactory(STORE_MANAGER);
        Bundle plan = new Bundle();
        plan.putInt("add_work_data_name", 1);
        plan.putBoolean("is_work_store", true);
        WorkChartAddActivity add = open(WorkChartAddActivity.class, plan);
        ListView form = add.findViewById(com.lanronex.workchart.R.id.work_chart_add_content_tv);
        // The form rows exist only once the reply has filled the adapter; reading row 1 before
        // that would fail.
        Backend.waitFor(() -> form.getAdapter() != null);
        ((EditText) row(form, 1).findViewById(com.dradavia.yj.R.id.item_lv_content_et)).setText("12");
        ((EditText) lastRow(form).findViewById(com.lanronex.workchart.R.id.footView_explain_et)).setText("主推新款灶具");
        ((LinearLayout) lastRow(form).findViewById(com.lanronex.workchart.R.id.footView_punishment_lv)).getChildAt(0).performClick();
        // Saving raises a confirm dialog, which must be accepted before the save goes on.
        add.findViewById(com.dradavia.yj.R.id.right_tv).performClick();
        confirm();
        // groups that earlier tests made the manager a member of are offered for sharing
        Backend.waitFor(() -> add.isFinishing() || ShadowDialog.getLatestDialog() instanceof ChooseShareGroupDialog);
        // When the activity is not finishing, the share-group dialog is showing and the first
        // group is picked. Either way the save ends with the activity finishing.
        if (!add.isFinishing()) {
            shareToFirstGroup();
        }
        Backend.waitFor(add::isFinishing);

        loginInFactory("13800000003");
        // Position 1 and exam id E01 pick which exam's logs are listed; the super list at 142 gets
        // the same extras.
        WorkExamCheckActivity check = open(WorkExamCheckActivity.class,
                extras(new Intent().putExtra("exam_main_position", 1).putExtra("exam_main_id", "E01")));
        ListView pending = tab(check, CheckingListFragment.class);
        Backend.waitFor(() -> logRows(pending).contains(log));
        // The index is looked up again from fresh row text; the row view, its position and id 0 go
        // to the click.
        pending.performItemClick(row(pending, logRows(pending).indexOf(log)), logRows(pending).indexOf(log), 0);
        // The click starts the audit screen for a result. The recorded intent is used twice: here
        // to open that screen, and at 135 to send back its result.
        ShadowActivity.IntentForResult toAudit = shadowOf(check).getNextStartedActivityForResult();
        CheckNotGroupStoreActivity audit = open(CheckNotGroupStoreActivity.class, extras(toAudit.intent));
        ViewGroup scores = (ViewGroup) audit.findViewById(R.id.foot_view_audit_score_gv);
        // The score views are added only after loading; the first score is then chosen.
        Backend.waitFor(() -> scores.getChildCount() > 0);
        scores.getChildAt(0).performClick();
        audit.findViewById(R.id.foot_view_audit_confirm_tv).performClick();
        confirm();
        Backend.waitFor(audit::isFinishing);
        // After the audit, the server's stored log of store S02 for day(0) has isaudit "1".
        assertEquals("1", Model.str(storeLog(server, "S02", day(0)), "isaudit"));

        // The test opened the audit screen itself, so no result reaches the check screen unless it
        // is fed in here. Without it the pending list would not reload, and the wait below would
        // time out after Backend's 15 seconds.
        shadowOf(check).receiveResult(toAudit.intent, Activity.RESULT_OK, null);
        Backend.waitFor(() -> !logRows(pending).contains(log));
        // Switches to the audited tab; the plan must then appear in that list.
        check.findViewById(R.id.work_exam_checked_tv).performClick();
        ListView audited = tab(check, CheckedListFragment.class);
        Backend.waitFor(() -> logRows(audited).contains(log));

        loginInFactory("13800000004");
        SuperWorkNotGroupCheckActivity superList = open(SuperWorkNotGroupCheckActivity.class,
                extras(new Intent().putExtra("exam_main_position", 1).putExtra("exam_main_id", "E01")));
        ListView all = superList.findViewById(R.id.super_no_group_check_lv);
        Backend.waitFor(() -> logRows(all).contains(log));
        all.performItemClick(row(all, logRows(all).indexOf(log)), logRows(all).indexOf(log), 0);
        CheckNotGroupStoreActivity reject = open(CheckNotGroupStoreActivity.class,
                extras(shadowOf(superList).getNextStartedActivityForResult().intent));
        // The reject footer appears only after the detail has loaded.
        Backend.waitFor(() -> reject.findViewById(R.id.foot_view_super_rejectContent_tv) != null);
        ((EditText) reject.findViewById(R.id.foot_view_super_rejectContent_tv)).setText("计划缺少目标金额");
        reject.findViewById(R.id.foot_view_super_reject_tv).performClick();
        confirm();
        Backend.waitFor(reject::isFinishing);

        loginInFactory(STORE_MANAGER);
        Activity day = mainScreen(null);
        // Because confirm() reset the shadow, only a dialog shown by this main screen can be the
        // latest one here.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert != null && alert.isShowing());
        assertEquals(day.getString(com.lanronex.workchart.R.string.reject_plan_alarm), shadowOf(alert).getMessage().toString());
        // The reason typed at rejection is stored on the log as rejectdesc.
        assertEquals("计划缺少目标金额", Model.str(storeLog(server, "S02", day(0)), "rejectdesc"));
    }
}
