/*
 * Robolectric tests of the work-examination screens, run for a teacher account and a super
 * account. loginAs goes through the real login screen and then fixes the factory to F01. open
 * builds a screen and settles it: it waits for the progress dialog to close, then lays out the
 * window at 1080x1920 so lists and grids create their child views. Rows are read by building each
 * adapter view. A test clicks a row, opens the detail screen from the intent started for result,
 * audits or rejects, feeds RESULT_OK back to the list and settles it again. It then checks both
 * lists and the server's model.
 */
package com.prirovia.hundred.hundredworkexamine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.login.activity.HundredLoginActivity;
import com.prirovia.hundred.hundredworkexamine.activity.CheckNotGroupStoreActivity;
import com.prirovia.hundred.hundredworkexamine.activity.SuperWorkNotGroupCheckActivity;
import com.prirovia.hundred.hundredworkexamine.activity.WorkExamCheckActivity;
import com.prirovia.hundred.hundredworkexamine.activity.WorkExamGroupActivity;
import com.prirovia.hundred.hundredworkexamine.activity.WorkExamineMainActivity;
import com.prirovia.hundred.hundredworkexamine.adapter.AuditAdapter;
import com.prirovia.hundred.hundredworkexamine.entity.ScoreListData;
import com.prirovia.hundred.hundredworkexamine.fragment.CheckedListFragment;
import com.prirovia.hundred.hundredworkexamine.fragment.CheckingListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.Model;
import standin.StandInServer;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkExamineTest {

    /**
     * Account that sees every task, including the contest, and audits pending logs.
     */
    private static final String TEACHER = "13800000003";
    /**
     * Account that sees only single-log tasks and rejects audited logs.
     */
    private static final String SUPER = "13800000004";
    private StandInServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** Logs in through the login screen, as the app does before the grid opens these screens, in factory F01. */
    private static void loginAs(String phone) {
        final HundredLoginActivity login = Robolectric.setupActivity(HundredLoginActivity.class);
        ((EditText) login.findViewById(com.lanronex.login.R.id.phoneNumber)).setText(phone);
        ((EditText) login.findViewById(com.lanronex.login.R.id.passWord)).setText("123456");
        login.findViewById(com.lanronex.login.R.id.btn_login).performClick();
        // A next started screen shows the login request succeeded.
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // the factory picked on the Me tab outlives a login in the same process
        AppUtils.getInstance().setCurrentFactoryCode("F01");
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() only starts the screen; settle waits for its first request.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(activity);
        return activity;
    }

    /** Waits until the screen's request is answered, then lays the screen out. */
    private static void settle(Activity activity) {
        // The latest dialog is taken as this screen's progress dialog. When none was shown, layout
        // follows at once.
        final Dialog progress = ShadowDialog.getLatestDialog();
        if (progress != null) {
            Backend.waitFor(() -> !progress.isShowing());
        }
        layout(activity);
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Exact specs give every view a real size, so child views exist for getChildAt and the
        // fragment lists.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** The rows' texts of the given views, joined by a space. */
    private static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet gives an empty list rather than an exception.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                // Ids missing from a row are skipped, and rows with none of them are dropped, so
                // each text is the found fields joined by spaces.
                if (row.findViewById(id) != null) {
                    text.append(text.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
                }
            }
            if (text.length() > 0) {
                rows.add(text.toString());
            }
        }
        return rows;
    }

    private static List<String> logRows(ListView list) {
        return rows(list, R.id.item_not_group_check_content_tv, R.id.item_not_group_check_time_tv);
    }

    private static void clickRow(ListView list, int position) {
        // The freshly built row view is passed, and the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Presses the positive button of the newest alert dialog, the confirmation each save
        // opens.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static ListView fragmentList(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                // Both tab fragments use the same list id, so the fragment class decides which
                // list is returned.
                return (ListView) f.getView().findViewById(R.id.frag_work_exam_work_lv);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static Intent examIntent(int position, String sid) {
        // The two extras every examination screen reads: the task position and its id.
        return new Intent().putExtra("exam_main_position", position).putExtra("exam_main_id", sid);
    }

    @Test
    public void teacherSeesAllTasksOfTheFactoryAndOpensEachByType() {
        loginAs(TEACHER);
        WorkExamineMainActivity main = open(WorkExamineMainActivity.class, new Intent());
        ListView list = (ListView) main.findViewById(R.id.work_exam_main_lv);
        assertEquals(main.getString(R.string.work_examine_main_title), ((TextView) main.findViewById(R.id.title_tv)).getText().toString());
        // Tasks are listed in the server's order, with the group contest last.
        assertEquals(Arrays.asList("门店日志检查", "区域经理日志检查", "十二月门店小组竞赛"), rows(list, R.id.item_exam_main_tv));

        clickRow(list, 1);
        Intent check = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkExamCheckActivity.class.getName(), check.getComponent().getClassName());
        // Row 1 starts the check screen with position 2: the position extra is the row index plus
        // one.
        assertEquals(2, check.getIntExtra("exam_main_position", 0));
        assertEquals("E02", check.getStringExtra("exam_main_id"));

        clickRow(list, 2);
        // The contest row starts the group screen for a result and passes the task title along.
        ShadowActivity.IntentForResult group = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WorkExamGroupActivity.class.getName(), group.intent.getComponent().getClassName());
        assertEquals("十二月门店小组竞赛", group.intent.getStringExtra("exam_main_title"));
    }

    @Test
    public void superUserSeesOnlySingleLogTasksAndOpensTheAuditedList() {
        loginAs(SUPER);
        WorkExamineMainActivity main = open(WorkExamineMainActivity.class, new Intent());
        ListView list = (ListView) main.findViewById(R.id.work_exam_main_lv);
        // The super account gets no contest row.
        assertEquals(Arrays.asList("门店日志检查", "区域经理日志检查"), rows(list, R.id.item_exam_main_tv));

        clickRow(list, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SuperWorkNotGroupCheckActivity.class.getName(), started.getComponent().getClassName());
        // Row 0 opens the super account's audited list with position 1.
        assertEquals(1, started.getIntExtra("exam_main_position", 0));
    }

    @Test
    public void pendingStoreLogIsAuditedWithAScoreThenListedAsAudited() {
        loginAs(TEACHER);
        WorkExamCheckActivity check = open(WorkExamCheckActivity.class, examIntent(1, "E01"));
        ListView pending = fragmentList(check, CheckingListFragment.class);
        // the store log only: the personal log R03 of the same store and day is not for this task
        assertEquals(1, Collections.frequency(logRows(pending), "西湖店 2026-12-10"));

        clickRow(pending, logRows(pending).indexOf("西湖店 2026-12-10"));
        ShadowActivity.IntentForResult toDetail = shadowOf(check).getNextStartedActivityForResult();
        CheckNotGroupStoreActivity detail = open(CheckNotGroupStoreActivity.class, toDetail.intent);
        ListView records = (ListView) detail.findViewById(R.id.work_store_check_other_lv);
        // The detail lists the log's three record sections in this order.
        assertEquals(Arrays.asList("工作计划", "工作记录", "工作总结"), rows(records, R.id.item_work_detail_title_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.foot_view_audit_confirm_tv).getVisibility());
        // The teacher gets the audit confirm and no reject area.
        assertEquals(View.GONE, detail.findViewById(R.id.foot_view_super_reject_ll).getVisibility());

        ShadowToast.reset();
        detail.findViewById(R.id.foot_view_audit_confirm_tv).performClick();
        // Confirming with no score chosen is refused locally.
        assertEquals(detail.getString(R.string.place_select_audit), ShadowToast.getTextOfLatestToast());

        ViewGroup scores = (ViewGroup) detail.findViewById(R.id.foot_view_audit_score_gv);
        // The second score cell is the one kept as "P02" below.
        scores.getChildAt(1).performClick();
        detail.findViewById(R.id.foot_view_audit_confirm_tv).performClick();
        confirmDialog();
        Backend.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        shadowOf(check).receiveResult(toDetail.intent, Activity.RESULT_OK, null);
        // After the result is fed back, the pending list reloads and must no longer hold the
        // audited log.
        settle(check);
        assertFalse(logRows(pending).contains("西湖店 2026-12-10"));
        check.findViewById(R.id.work_exam_checked_tv).performClick();
        settle(check);
        ListView audited = fragmentList(check, CheckedListFragment.class);
        List<String> auditedRows = logRows(audited);
        assertTrue(auditedRows.contains("西湖店 2026-12-10"));

        clickRow(audited, auditedRows.indexOf("西湖店 2026-12-10"));
        Intent readOnly = shadowOf(check).getNextStartedActivity();
        // "work_record_state" false opens the detail read-only. The default true makes a missing
        // extra fail the assert.
        assertFalse(readOnly.getBooleanExtra("work_record_state", true));
        CheckNotGroupStoreActivity again = open(CheckNotGroupStoreActivity.class, readOnly);
        assertEquals(View.GONE, again.findViewById(R.id.foot_view_audit_confirm_tv).getVisibility());
        // The reopened detail marks exactly the score given in the audit.
        List<ScoreListData> kept = ((AuditAdapter) ((GridView) again.findViewById(R.id.foot_view_audit_score_gv)).getAdapter()).getSelectData();
        assertEquals(1, kept.size());
        assertEquals("P02", kept.get(0).sid);
    }

    @Test
    public void superUserRejectStoresTheReasonAndTakesTheLogOffTheAuditedList() {
        loginAs(SUPER);
        SuperWorkNotGroupCheckActivity list = open(SuperWorkNotGroupCheckActivity.class, examIntent(1, "E01"));
        ListView audited = (ListView) list.findViewById(R.id.super_no_group_check_lv);
        List<String> rows = logRows(audited);
        // The super list shows already audited logs; the one used here is record R02 in the model.
        assertTrue(rows.contains("滨江店 2026-12-09"));

        clickRow(audited, rows.indexOf("滨江店 2026-12-09"));
        ShadowActivity.IntentForResult toDetail = shadowOf(list).getNextStartedActivityForResult();
        CheckNotGroupStoreActivity detail = open(CheckNotGroupStoreActivity.class, toDetail.intent);
        assertEquals(View.GONE, detail.findViewById(R.id.foot_view_audit_confirm_tv).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.foot_view_super_reject_ll).getVisibility());

        ShadowToast.reset();
        detail.findViewById(R.id.foot_view_super_reject_tv).performClick();
        // Rejecting with an empty reason is refused locally.
        assertEquals(detail.getString(R.string.should_write_reject), ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.foot_view_super_rejectContent_tv)).setText(" 图片与记录不符 ");
        detail.findViewById(R.id.foot_view_super_reject_tv).performClick();
        confirmDialog();
        Backend.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        JsonObject log = server.model().find("workrecords", "rid", "R02");
        // The reason is stored trimmed of its leading and trailing spaces.
        assertEquals("图片与记录不符", Model.str(log, "rejectdesc"));

        shadowOf(list).receiveResult(toDetail.intent, Activity.RESULT_OK, null);
        settle(list);
        // The list is fetched again by id after settling, and the rejected log has left it.
        assertFalse(logRows((ListView) list.findViewById(R.id.super_no_group_check_lv)).contains("滨江店 2026-12-09"));
    }

    @Test
    public void managerLogShowsAnEmptyAuditedTabUntilItIsAudited() {
        loginAs(TEACHER);
        WorkExamCheckActivity check = open(WorkExamCheckActivity.class, examIntent(2, "E02"));
        ListView pending = fragmentList(check, CheckingListFragment.class);
        assertTrue(logRows(pending).contains("孙经理 2026-12-10"));

        check.findViewById(R.id.work_exam_checked_tv).performClick();
        settle(check);
        ListView audited = fragmentList(check, CheckedListFragment.class);
        // The audited tab starts empty and shows its empty view with the no-data text.
        assertEquals(0, audited.getAdapter().getCount());
        assertEquals(check.getString(R.string.no_has_audit_data), ((TextView) audited.getEmptyView()).getText().toString());

        clickRow(pending, logRows(pending).indexOf("孙经理 2026-12-10"));
        ShadowActivity.IntentForResult toDetail = shadowOf(check).getNextStartedActivityForResult();
        CheckNotGroupStoreActivity detail = open(CheckNotGroupStoreActivity.class, toDetail.intent);
        // For a manager log, the detail's title shows the manager label instead of a store.
        assertEquals(detail.getString(R.string.manager_name), ((TextView) detail.findViewById(R.id.work_store_check_title_tv)).getText().toString());
        ListView records = (ListView) detail.findViewById(R.id.work_store_check_other_lv);
        assertEquals(Arrays.asList("工作计划", "工作记录", "工作总结"), rows(records, R.id.item_work_detail_title_tv));
        ((ViewGroup) detail.findViewById(R.id.foot_view_audit_score_gv)).getChildAt(0).performClick();
        detail.findViewById(R.id.foot_view_audit_confirm_tv).performClick();
        confirmDialog();
        Backend.waitFor(detail::isFinishing);

        shadowOf(check).receiveResult(toDetail.intent, Activity.RESULT_OK, null);
        settle(check);
        check.findViewById(R.id.work_exam_checked_tv).performClick();
        settle(check);
        // The audited ListView obtained before the audit now holds the row, so the tab keeps the
        // same fragment and list.
        assertEquals(Arrays.asList("孙经理 2026-12-10"), logRows(audited));
    }

    @Test
    public void groupContestWinnerAndScoreAreStored() {
        loginAs(TEACHER);
        Intent intent = examIntent(1, "E03").putExtra("exam_main_title", "十二月门店小组竞赛");
        WorkExamGroupActivity group = open(WorkExamGroupActivity.class, intent);
        ListView groups = (ListView) group.findViewById(R.id.work_exam_group_content_lv);
        // Each group row shows its sales total as formatted text.
        assertEquals(Arrays.asList("￥12000.00", "￥8000.00"), rows(groups, R.id.item_group_store_saleTotal_iv));

        ShadowToast.reset();
        ViewGroup scores = (ViewGroup) group.findViewById(R.id.foot_view_audit_score_gv);
        scores.getChildAt(0).performClick();
        group.findViewById(R.id.foot_view_audit_confirm_tv).performClick();
        // A score without a winning group is refused locally.
        assertEquals(group.getString(R.string.place_select_success_item), ShadowToast.getTextOfLatestToast());

        // Selecting the second group marks CG02 as the winner and CG01 as not.
        groups.getChildAt(1).findViewById(R.id.item_group_store_select_ll).performClick();
        group.findViewById(R.id.foot_view_audit_confirm_tv).performClick();
        confirmDialog();
        Backend.waitFor(group::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(group).getResultCode());
        assertEquals("0", Model.str(server.model().find("contestgroups", "gid", "CG01"), "issuccess"));
        assertEquals("1", Model.str(server.model().find("contestgroups", "gid", "CG02"), "issuccess"));

        // Reopening with the same intent shows the contest read-only, with the chosen score kept.
        WorkExamGroupActivity again = open(WorkExamGroupActivity.class, intent);
        assertEquals(View.GONE, again.findViewById(R.id.foot_view_audit_confirm_tv).getVisibility());
        List<ScoreListData> kept = ((AuditAdapter) ((GridView) again.findViewById(R.id.foot_view_audit_score_gv)).getAdapter()).getSelectData();
        assertEquals("P21", kept.get(0).sid);
    }
}
