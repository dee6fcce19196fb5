/*
 * Exercises the main screen's tabs and the screens they start. Each test logs in fresh through the
 * login screen, and because Robolectric only records started activities, the test builds each one
 * by hand. When a test needs a result, it drives the child's form, waits for the child to finish,
 * hands its result back to the main activity and then waits for the tab to refresh. The phone
 * number used decides which user type is seeded, and so which grid entries, labels and request
 * extras are expected.
 */
package com.prirovia.hundred.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavia.yj.entity.WorkGvItem;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.workchart.WorkLogScreens;
import com.lanronex.workchart.activity.WorkChartAddActivity;
import com.lanronex.workchart.activity.WorkChartMainActivity;
import com.prirovia.hundred.R;
import com.prirovia.hundred.hundredme.MeSession;
import com.prirovia.hundred.hundredme.activity.MyProfileActivity;
import com.prirovia.hundred.hundredme.activity.SwitchFactoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import standin.StandInServer;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HundredMainActivityTest {

    /**
     * Used to add users and seeded logs, and to read the comments table when predicting a count.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = WorkLogScreens.server();
    }

    /** Logs in through the login screen and opens the main screen it starts. */
    private static HundredMainActivity open(String phone) {
        // Clears the stored session first so that a previous test's login does not carry over.
        AppUtils.getInstance().clearData();
        // The result is null when login ends in a toast, and the next line would then throw
        // NullPointerException.
        Intent started = MeSession.login(phone, "123456");
        assertEquals(HundredMainActivity.class.getName(), started.getComponent().getClassName());
        // Built from the login's own intent, so the main screen receives whatever extras login put
        // on it.
        return Robolectric.buildActivity(HundredMainActivity.class, started).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tab(HundredMainActivity main, int id) {
        main.findViewById(id).performClick();
        // Runs the posted main-thread work so the fragment switch is applied before any visibility
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Me tab's view once its user info (asked 400 ms after it shows) has come. */
    private static View meTab(HundredMainActivity main) {
        tab(main, R.id.main_tab_me_tv);
        // idle() alone does not run delayed messages, so the looper clock is moved forward until
        // the delayed request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Looks up the fragment by the tag "me". If it is missing, getView throws
        // NullPointerException.
        View me = main.getSupportFragmentManager().findFragmentByTag("me").getView();
        Backend.waitFor(() -> text(me, R.id.frag_me_user_name_tv).length() > 0);
        return me;
    }

    private static Intent next(Activity activity, String expected) {
        // Takes and removes the next recorded start. A null intent throws on getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected, intent.getComponent().getClassName());
        // Also requires the manifest to declare the activity, so a class name that exists but is
        // not registered fails; the expected name serves as the failure message.
        assertNotNull(expected, RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    @Test
    public void tabsShowTheirPartsAndMessagesOpensTheSystemList() {
        HundredMainActivity main = open("13800000001");
        View grid = main.findViewById(R.id.main_work_gv);
        assertTrue(grid.isShown());
        assertTrue(main.findViewById(R.id.main_tab_work_tv).isSelected());

        // Switching tabs hides the previous part. isShown covers ancestors, so the grid inside the
        // hidden container reports false.
        tab(main, R.id.main_tab_course_tv);
        View course = main.getSupportFragmentManager().findFragmentByTag("course").getView();
        assertTrue(course.isShown());
        assertFalse(grid.isShown());

        View me = meTab(main);
        assertEquals("王老板", text(me, R.id.frag_me_user_name_tv));
        assertTrue(me.isShown());
        assertFalse(course.isShown());
        assertTrue(main.findViewById(R.id.main_tab_me_tv).isSelected());

        tab(main, R.id.main_tab_work_tv);
        assertTrue(grid.isShown());
        assertFalse(me.isShown());

        // The messages tab starts a separate activity instead of switching a fragment.
        main.findViewById(R.id.main_tab_msg_tv).performClick();
        next(main, "com.lanronex.msg.activity.SystemMsgListActivity");
    }

    @Test
    public void savedProfileReloadsTheMeTab() {
        // A fresh user is added so that the rename below leaves the users other tests read
        // untouched.
        MeSession.addUser(server, "13800000061", "1");
        HundredMainActivity main = open("13800000061");
        View me = meTab(main);
        me.findViewById(R.id.frag_me_person_rl).performClick();
        // Checks the request code the profile screen was started with.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, asked.requestCode);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, asked.intent).setup().get();
        profile.findViewById(R.id.my_profile_name_rl).performClick();
        // Types the new name into the latest dialog and confirms it; idle then runs the work the
        // confirm posted.
        MeSession.confirmDialog("钱五二");
        shadowOf(Looper.getMainLooper()).idle();
        // The title bar's right button saves the profile, and the test waits for the activity to
        // finish.
        profile.findViewById(com.dradavia.yj.R.id.right_tv).performClick();
        Backend.waitFor(profile::isFinishing);

        // Delivers the finished profile's result to the main activity, as the system would.
        MeSession.returnResult(main, profile);
        // Advances the clock as meTab does, then waits for the new name to replace the old one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Backend.waitFor(() -> "钱五二".equals(text(me, R.id.frag_me_user_name_tv)));
    }

    @Test
    public void switchedCompanyShowsOnTheMeTab() {
        HundredMainActivity main = open("13800000004");
        View me = meTab(main);
        TextView company = me.findViewById(R.id.frag_me_switchCompany_widget).findViewById(R.id.widget_meMain_item_des_tv);
        String before = company.getText().toString();
        // Before the switch, the row shows the stored current factory's name.
        assertEquals(AppUtils.getInstance().getCurrentFactory(), before);

        me.findViewById(R.id.frag_me_switchCompany_widget).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3, asked.requestCode);
        SwitchFactoryActivity pick = Robolectric.buildActivity(SwitchFactoryActivity.class, asked.intent).setup().get();
        // Picks index 1 when the current code is F01 and index 0 otherwise, so with F01 listed
        // first the chosen factory differs from the current one.
        int other = "F01".equals(AppUtils.getInstance().getCurrentFactoryCode()) ? 1 : 0;
        shadowOf((ListView) pick.findViewById(R.id.switch_factory_lv)).performItemClick(other);
        MeSession.returnResult(main, pick);

        // The row must now show the newly stored factory, and its text must differ from the text
        // before the switch.
        assertEquals(AppUtils.getInstance().getCurrentFactory(), company.getText().toString());
        assertFalse(before.equals(company.getText().toString()));
    }

    @Test
    public void savedPlanShowsOnTheWorkCard() {
        HundredMainActivity main = open("13800000001");
        TextView add = main.findViewById(R.id.fg_main_work_addRecord_tv);
        Backend.waitFor(() -> add.length() > 0);
        assertEquals("+添加工作计划", add.getText().toString());
        View card = main.findViewById(R.id.frag_main_work_plan_content);
        // With no plan saved yet, the plan card is hidden.
        assertFalse(card.isShown());

        add.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // This user's add button asks for request code 1 with add_work_data_name 1 and
        // is_work_store true.
        assertEquals(1, asked.requestCode);
        assertEquals(1, asked.intent.getIntExtra("add_work_data_name", 0));
        assertTrue(asked.intent.getBooleanExtra("is_work_store", false));
        WorkChartAddActivity plan = Robolectric.buildActivity(WorkChartAddActivity.class, asked.intent).setup().get();
        ListView form = plan.findViewById(com.lanronex.workchart.R.id.work_chart_add_content_tv);
        // The form rows load from the server, so the adapter stays null until they arrive.
        Backend.waitFor(() -> form.getAdapter() != null);
        ((TextView) WorkLogScreens.row(form, 1).findViewById(com.dradavia.yj.R.id.item_lv_content_et)).setText("20");
        ((TextView) WorkLogScreens.lastRow(form).findViewById(com.lanronex.workchart.R.id.footView_explain_et)).setText("主推新款冰箱");
        ((android.view.ViewGroup) WorkLogScreens.lastRow(form).findViewById(com.lanronex.workchart.R.id.footView_punishment_lv))
                .getChildAt(0).performClick();
        // After row 1, the explanation and the first choice in the footer's list are filled in,
        // the title bar's right button submits the form.
        plan.findViewById(com.dradavia.yj.R.id.right_tv).performClick();
        // The save first asks for confirmation and then offers sharing; both are answered in that
        // order before the activity finishes.
        WorkLogScreens.confirmDialog();
        WorkLogScreens.shareToFirstGroup();
        Backend.waitFor(plan::isFinishing);

        MeSession.returnResult(main, plan);
        // Once a plan exists, the label changes to the add-record text and the card is shown.
        Backend.waitFor(() -> "+添加工作记录".equals(add.getText().toString()));
        assertTrue(card.isShown());
    }

    @Test
    public void areaManagersSavedPlanTurnsTheCardToARecord() {
        // A different user type, whose label names the area plan instead.
        HundredMainActivity main = open("13800000002");
        TextView add = main.findViewById(R.id.fg_main_work_addRecord_tv);
        Backend.waitFor(() -> add.length() > 0);
        assertEquals("+添加区域工作计划", add.getText().toString());

        add.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, asked.intent.getIntExtra("add_work_data_name", 0));
        WorkChartAddActivity plan = Robolectric.buildActivity(WorkChartAddActivity.class, asked.intent).setup().get();
        ListView form = plan.findViewById(com.lanronex.workchart.R.id.work_chart_add_content_tv);
        Backend.waitFor(() -> form.getAdapter() != null);
        ((TextView) plan.findViewById(com.lanronex.workchart.R.id.work_chart_add_title_tv)).setText("华东巡店");
        ((TextView) WorkLogScreens.row(form, 1).findViewById(com.dradavia.yj.R.id.item_lv_content_et)).setText("3");
        ((TextView) WorkLogScreens.lastRow(form).findViewById(com.lanronex.workchart.R.id.footView_explain_et)).setText("巡了两家店");
        ((TextView) WorkLogScreens.lastRow(form).findViewById(com.lanronex.workchart.R.id.footView_explain_2_et)).setText("去西湖店");
        plan.findViewById(com.dradavia.yj.R.id.right_tv).performClick();
        // Unlike the store user's flow, this one has no share step before it finishes.
        WorkLogScreens.confirmDialog();
        Backend.waitFor(plan::isFinishing);

        MeSession.returnResult(main, plan);
        Backend.waitFor(() -> "+添加工作记录".equals(add.getText().toString()));
        add.performClick();
        // Now that a plan exists, the same button asks for add_work_data_name 2 instead of 1.
        assertEquals(2, shadowOf(main).getNextStartedActivityForResult().intent.getIntExtra("add_work_data_name", 0));
    }

    @Test
    public void logTypeChosenInTheWorkLogComesBackToTheWorkTab() {
        // Seeds today's log for this user with the plan text that the work tab is expected to show
        // afterwards.
        WorkLogScreens.seedLog(server, "workrecords", "S01", WorkLogScreens.day(0), "13800000001", "0", "回访老客户");
        HundredMainActivity main = open("13800000001");
        TextView add = main.findViewById(R.id.fg_main_work_addRecord_tv);
        Backend.waitFor(() -> add.length() > 0);
        // For this user, grid cell 0 is the work log, which is opened for a result.
        shadowOf((GridView) main.findViewById(R.id.main_work_gv)).performItemClick(0);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);
        WorkChartMainActivity log = Robolectric.buildActivity(WorkChartMainActivity.class, asked.intent).setup().get();
        // Waits for the day's log to load before pressing any buttons.
        WorkLogScreens.waitForDay(log);
        log.findViewById(com.lanronex.workchart.R.id.work_chart_main_bt).performClick();
        // Presses the main button and then back, which finishes the log screen; its result is
        // handed over below.
        log.findViewById(com.lanronex.workchart.R.id.back_iv).performClick();

        MeSession.returnResult(main, log);
        // The work tab then shows the seeded plan text together with the personal view rather than
        // the store view.
        Backend.waitFor(() -> "回访老客户".equals(text(main.getWindow().getDecorView(), R.id.frag_work_manager_work_plan_tv)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.frag_work_main_person_tv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.frag_work_main_store_tv).getVisibility());
        assertEquals(main.getString(R.string.main_work_person_title), text(main.getWindow().getDecorView(), R.id.frag_work_main_title_tv));
        assertEquals("+添加工作记录", add.getText().toString());
    }

    @Test
    public void gridOpensEachPartForEachItype() {
        // Each row holds a phone number, followed by title and class-name pairs for that user's
        // own grid entries.
        String[][] grids = {
                {"13800000001", "工作日志", "com.lanronex.workchart.activity.WorkChartMainActivity",
                        "销售排行", "com.lanronex.salesrank.activity.SalesRankMainActivity"},
                {"13800000002", "工作日志", "com.lanronex.workchart.activity.WorkChartMainActivity",
                        "查看日志", "com.lanronex.workchart.activity.CheckWorkLogActivity"},
                {"13800000003", "日志考核", "com.prirovia.hundred.hundredworkexamine.activity.WorkExamineMainActivity"},
                {"13800000004", "教研审核", "com.prirovia.hundred.hundredworkexamine.activity.WorkExamineMainActivity"}};
        // Title and class-name pairs for the entries every user gets.
        String[] common = {"门店风采", "com.lanronex.storestyle.activity.StoreStyleMianActivity",
                "报表", "com.lanronex.report.activity.ReportImpActivity",
                "活动中心", "com.lanronex.activities.activity.ActivitiesCenterActivity"};
        for (String[] grid : grids) {
            HundredMainActivity main = open(grid[0]);
            GridView gv = main.findViewById(R.id.main_work_gv);
            // the user's own entries, then the shared ones in the array's order
            java.util.List<String> expected = new java.util.ArrayList<>(java.util.Arrays.asList(grid).subList(1, grid.length));
            // The phone ending in 2 gets the shared entries after its first own pair (list index
            // 2), and every other user gets them after all own pairs. For example, that user's
            // order is the work log, the three shared entries, then the log check.
            int split = grid[0].endsWith("2") ? 2 : expected.size();
            expected.addAll(split, java.util.Arrays.asList(common));
            // Every grid holds six cells, including cells with nothing behind them.
            assertEquals(grid[0], 6, gv.getAdapter().getCount());
            // expected holds two strings per entry, so size/2 cells are checked. The first row
            // gives 2+3 = 5 cells, and the third gives 1+3 = 4.
            for (int i = 0; i < expected.size() / 2; i++) {
                assertEquals(grid[0], expected.get(2 * i), ((WorkGvItem) gv.getAdapter().getItem(i)).title);
                shadowOf(gv).performItemClick(i);
                Intent intent = next(main, expected.get(2 * i + 1));
                // A start for a result is also recorded as a plain start. When the first cell
                // carries is_work_store, that record is read here to check request code 1.
                if (i == 0 && intent.hasExtra("is_work_store")) {
                    assertEquals(1, shadowOf(main).getNextStartedActivityForResult().requestCode);
                    // is_work_store is true exactly when the logged-in user's itype is "1".
                    assertEquals("1".equals(AppUtils.getInstance().getItype()), intent.getBooleanExtra("is_work_store", false));
                }
            }
            // The remaining cells up to six start nothing; for the third user that means cells 4
            // and 5.
            for (int i = expected.size() / 2; i < 6; i++) {
                shadowOf(gv).performItemClick(i);
                assertNull(shadowOf(main).getNextStartedActivity());
            }
        }
    }

    @Test
    public void meRowsOpenTheirScreens() {
        HundredMainActivity main = open("13800000001");
        View me = meTab(main);
        // This user's company switch row is hidden.
        assertEquals(View.GONE, me.findViewById(R.id.frag_me_switchCompany_widget).getVisibility());
        // The expected count is the number of this user's rows in the server's comments table,
        // followed by a suffix.
        assertEquals(server.model().filter("comments", "uname", "13800000001").size() + "条",
                text(me.findViewById(R.id.frag_me_remark_widget), R.id.widget_meMain_item_des_tv));
        // A view id and the expected activity class for each row; right_iv is the settings icon in
        // the title bar.
        Object[][] rows = {
                {R.id.frag_me_constants_widget, "com.lanronex.msg.activity.ContactActivity"},
                {R.id.frag_me_company_widget, "com.prirovia.hundred.hundredme.activity.CompanyManagementActivity"},
                {R.id.frag_me_remark_widget, "com.prirovia.hundred.hundredme.activity.MeRemarkActivity"},
                {R.id.frag_me_opinion_widget, "com.prirovia.hundred.hundredme.activity.MeOpinionActivity"},
                {R.id.frag_me_about_widget, "com.prirovia.hundred.hundredme.activity.AboutActivity"},
                {com.dradavia.yj.R.id.right_iv, "com.prirovia.hundred.hundredme.activity.SettingActivity"},
                {R.id.frag_me_person_rl, "com.prirovia.hundred.hundredme.activity.MyProfileActivity"}};
        for (Object[] row : rows) {
            me.findViewById((Integer) row[0]).performClick();
            next(main, (String) row[1]);
        }

        // The account row opens the wallet screen with the user's nickname and an IM user id made
        // of the phone number plus a suffix.
        me.findViewById(R.id.frag_me_account_widget).performClick();
        Intent wallet = next(main, RPChangeActivity.class.getName());
        assertEquals("王老板", ((RedPacketInfo) wallet.getParcelableExtra("red_packet_info")).fromNickName);
        assertEquals("13800000001_by_project", ((TokenData) wallet.getParcelableExtra("token_data")).imUserId);
    }
}
