/*
 * Drives the sales ranking screens end to end under Robolectric against the model from
 * Backend.start(). Each test seeds rows into the "sales" table (once also "users"), opens a
 * screen, waits for its reply, and checks the rendered lists and the activity and extras that a
 * click starts. Every seeded row is recorded in added so tearDown can remove it again, which
 * leaves later tests on the seed data alone. Helpers find a tab's list by its fragment title,
 * build fresh rows from the adapter and drive the date dialog, so the assertions read shown text.
 */
package com.lanronex.salesrank.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.widget.BaseDatePicker.WheelView;
import com.dradavia.yj.widget.Item.StoreNormalItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanronex.report.SignIn;
import com.lanronex.salesrank.R;
import com.lanronex.salesrank.fragment.MyStoreFragment;
import com.lanronex.salesrank.fragment.SalesStaffRankFragment;
import com.lanronex.salesrank.fragment.StoreRankFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.Model;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalesRankFlowTest {

    /**
     * Model behind Backend.start(); tests write rows straight into its tables.
     */
    private Model model;
    /**
     * Every row a test puts into the model. JUnit makes a new test instance for each test, so this
     * list starts empty every time.
     */
    private final List<JsonObject> added = new ArrayList<>();

    @Before
    public void setUp() {
        // SignIn.as sets the current user, and the staff ranking test expects that user's row to
        // be marked as the signed-in one.
        model = Backend.start().model();
        SignIn.as("13800000011");
    }

    @After
    public void tearDown() {
        // The list mixes sales rows and user rows, so each row is removed from both tables. Gson's
        // JsonArray.remove leaves a table unchanged when the row is not in it.
        for (JsonObject row : added) {
            model.table("sales").remove(row);
            model.table("users").remove(row);
        }
    }

    /**
     * Adds one sale (user, store code, day as yyyy-MM-dd, amount as a string) and records it for
     * tearDown.
     */
    private void sale(String uname, String scode, String day, String money) {
        JsonObject row = new JsonObject();
        row.addProperty("uname", uname);
        row.addProperty("scode", scode);
        row.addProperty("rdate", day);
        row.addProperty("money", money);
        model.table("sales").add(row);
        added.add(row);
    }

    /** Sales around Wednesday 2026-06-10: its week runs Sunday 06-07 to Saturday 06-13. */
    private void juneSales() {
        // Totals expected for the picked day: day S01 100; week S01 100 and S02 300+50=350; month
        // S01 100+1000=1100 and S02 300+50+20=370.
        sale("13800000011", "S01", "2026-06-10", "100");
        sale("13800000031", "S02", "2026-06-07", "300");
        sale("13800000031", "S02", "2026-06-13", "50");
        // The Saturday before the week and the Sunday after it fall outside the week totals but
        // inside the month totals.
        sale("13800000011", "S01", "2026-06-06", "1000");
        sale("13800000031", "S02", "2026-06-14", "20");
        // The last day of the previous month and the first of the next fall outside every total.
        // Their large amounts would show at once if a range took in one day too many.
        sale("13800000031", "S02", "2026-05-31", "5000");
        sale("13800000031", "S02", "2026-07-01", "7000");
    }

    /** Picks the date in the date dialog that the view opens, and confirms it. */
    private static void pickDate(View opener, String day) {
        // The click opens the date dialog. Idling the main looper runs whatever the click posted,
        // so the dialog is the latest one when it is read.
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The day must be yyyy-MM-dd: its three parts go as strings to the year, month and day
        // wheels.
        String[] parts = day.split("-");
        ((WheelView) dialog.findViewById(com.dradavia.yj.R.id.yearwheel)).setCurrentValue(parts[0]);
        ((WheelView) dialog.findViewById(com.dradavia.yj.R.id.monthwheel)).setCurrentValue(parts[1]);
        ((WheelView) dialog.findViewById(com.dradavia.yj.R.id.daywheel)).setCurrentValue(parts[2]);
        // The positive button confirms the wheel values and hands the date to the screen.
        dialog.findViewById(com.dradavia.yj.R.id.btn_positive).performClick();
        // the week and month tabs send 200 and 400 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The right-hand text of the top bar. On the ranking screens it opens the date dialog, and on
     * the home screen it starts MyStoreActivity.
     */
    private static View topRight(Activity activity) {
        return activity.findViewById(R.id.topbar).findViewById(com.dradavia.yj.R.id.right_tv);
    }

    /**
     * Returns the list of the tab whose fragment title matches, or null while that tab's view is
     * not yet created. Every fragment is cast to BaseFragment to read its title.
     */
    private static ListView list(FragmentActivity activity, String tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && tab.equals(((com.dradavia.yj.fragment.BaseFragment) f).getMyTitle())) {
                return f.getView().findViewById(R.id.mList);
            }
        }
        return null;
    }

    /**
     * A null convertView makes the adapter build a new row on every call, so the row shows the
     * current data and carries live click listeners.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the tab's first row shows the text in the view with the id. */
    private static void waitTop(final FragmentActivity activity, final String tab, final int id, final String text) {
        // The list may be null or empty before the reply arrives, so both are checked before row 0
        // is read.
        Backend.waitFor(() -> {
            ListView list = list(activity, tab);
            return list != null && list.getAdapter().getCount() > 0 && text.equals(text(row(list, 0), id));
        });
    }

    @Test
    public void todaysSaleLeadsTheHomeRankingAndShowsInTheHistory() {
        // Today in the app's own date format, so the seeded row falls on the home screen's current
        // day.
        String today = DateUtil.getCurrentSystenDate();
        // A large amount, so this sale ranks first among today's staff.
        sale("13800000021", "S01", today, "8888");
        final SalesRankMainActivity home = Robolectric.setupActivity(SalesRankMainActivity.class);
        // The person layout turning visible marks the home ranking as drawn.
        Backend.waitFor(() -> home.findViewById(R.id.personLayout).getVisibility() == View.VISIBLE);

        assertEquals("赵店员", ((TextView) home.findViewById(R.id.firstPersonName)).getText().toString());
        assertEquals("西湖店", ((TextView) home.findViewById(R.id.firstStoreName)).getText().toString());
        ListView staff = home.findViewById(R.id.personRankList);
        assertEquals(4, staff.getAdapter().getCount());
        assertEquals("¥8888", text(row(staff, 0), R.id.salesValue));
        assertEquals(2, ((ListView) home.findViewById(R.id.storeRankList)).getAdapter().getCount());

        // Tapping the top staff row starts SalesHistoryActivity. The test then builds that
        // activity from the same intent, so its extras carry the person.
        row(staff, 0).findViewById(R.id.rootLayout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SalesHistoryActivity.class.getName(), next.getComponent().getClassName());
        final SalesHistoryActivity history = Robolectric.buildActivity(SalesHistoryActivity.class, next).setup().get();
        final ListView days = history.findViewById(R.id.detailsList);
        // One day row (today) with the total 8888 from the single seeded sale.
        Backend.waitFor(() -> days.getAdapter().getCount() == 1);
        assertEquals("8888", ((StoreNormalItem) history.findViewById(R.id.salesValue)).getRightTextString());
        assertEquals(today, text(row(days, 0), R.id.textLeft));
        assertEquals("赵店员", ((StoreNormalItem) history.findViewById(R.id.staffName)).getRightTextString());

        // On the home screen the top-bar right view starts MyStoreActivity with store code S01 as
        // an extra.
        topRight(home).performClick();
        Intent myStore = shadowOf(home).getNextStartedActivity();
        assertEquals(MyStoreActivity.class.getName(), myStore.getComponent().getClassName());
        assertEquals("S01", myStore.getStringExtra("scode"));
    }

    @Test
    public void storeRankingSumsTheDayTheWeekAndTheMonthOfThePickedDate() {
        juneSales();
        StoreRankActivity activity = Robolectric.setupActivity(StoreRankActivity.class);
        // After the date is picked, the tabs rank by that day, by its Sunday-to-Saturday week and
        // by its calendar month.
        pickDate(topRight(activity), "2026-06-10");
        // S01 leads the day with its single sale of 100.
        waitTop(activity, "今日", R.id.saleValue, "100");
        assertEquals("西湖店", text(row(list(activity, "今日"), 0), R.id.storeName));
        // S02 leads the week with 300+50=350, ahead of S01's 100.
        waitTop(activity, "本周", R.id.saleValue, "350");
        assertEquals("滨江店", text(row(list(activity, "本周"), 0), R.id.storeName));
        // Month: S01 comes first with 100+1000=1100 and S02 second with 300+50+20=370.
        waitTop(activity, "本月", R.id.saleValue, "1100");
        assertEquals("370", text(row(list(activity, "本月"), 1), R.id.saleValue));

        // Tapping the second month row opens that store's screen, so scode must be S02.
        row(list(activity, "本月"), 1).findViewById(R.id.rootLayout).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("S02", store.getStringExtra("scode"));
    }

    @Test
    public void staffRankingMarksTheSignedInUser() {
        juneSales();
        SalesStaffRankActivity activity = Robolectric.setupActivity(SalesStaffRankActivity.class);
        pickDate(topRight(activity), "2026-06-10");

        // The signed-in user's sale of 100 leads the day.
        waitTop(activity, "今日", R.id.salesValue, "100");
        View me = row(list(activity, "今日"), 0);
        // The signed-in user's row shows the store_me text in place of a name and has the me_item
        // background color.
        assertEquals(activity.getString(R.string.store_me), text(me, R.id.staffName));
        assertEquals(activity.getResources().getColor(R.color.me_item), ((ColorDrawable) me.getBackground()).getColor());
        // In the week, another staff member's 350 outranks the signed-in user's 100.
        waitTop(activity, "本周", R.id.salesValue, "350");
        assertEquals("钱店长", text(row(list(activity, "本周"), 0), R.id.staffName));
    }

    @Test
    public void oneStoresRankingListsOnlyItsStaffNumberedFromOne() {
        // A clerk (itype 1) added to store S01, so the per-store list gains one member.
        JsonObject clerk = new JsonObject();
        clerk.addProperty("uname", "13800000041");
        clerk.addProperty("urealname", "孙店员");
        clerk.addProperty("itype", "1");
        clerk.addProperty("scode", "S01");
        model.table("users").add(clerk);
        added.add(clerk);
        // Today's sale of 5 puts the new clerk at the top of the 今日 list, as the wait below
        // checks.
        sale("13800000041", "S01", DateUtil.getCurrentSystenDate(), "5");

        // MyStoreActivity takes the store code and the store name as extras.
        MyStoreActivity activity = Robolectric.buildActivity(MyStoreActivity.class,
                new Intent().putExtra("scode", "S01").putExtra("sname", "西湖店")).setup().get();
        waitTop(activity, "今日", R.id.personName, "孙店员");
        ListView today = list(activity, "今日");
        // S01 now has four members. Rank labels start at 1, so the fourth row reads 4.
        assertEquals(4, today.getAdapter().getCount());
        assertEquals("4", text(row(today, 3), R.id.rankTextId));
        // The S02 manager seen in the other rankings must not appear in S01's list.
        for (int i = 0; i < 4; i++) {
            assertFalse("钱店长".equals(text(row(today, i), R.id.personName)));
        }
    }

    @Test
    public void historyRefusesAStartAfterTheEndAndSumsTheRange() {
        // Days are relative to now so the test runs on any date. LocalDate.toString gives
        // yyyy-MM-dd, the form pickDate splits.
        LocalDate now = LocalDate.now();
        sale("13800000031", "S02", now.minusDays(5).toString(), "70");
        sale("13800000031", "S02", now.minusDays(3).toString(), "30");
        // Twenty days back, outside the range picked later.
        sale("13800000031", "S02", now.minusDays(20).toString(), "900");
        final SalesHistoryActivity history = Robolectric.buildActivity(SalesHistoryActivity.class,
                new Intent().putExtra("uname", "13800000031").putExtra("personName", "钱店长")).setup().get();
        final StoreNormalItem total = history.findViewById(R.id.salesValue);
        // Waits for the opening total of 0 so the first load has finished before the range
        // changes.
        Backend.waitFor(() -> "0".equals(total.getRightTextString()));

        // Cleared so that the latest toast is the one this pick raises.
        ShadowToast.reset();
        // A start after today is refused with the start_cannot_lager toast.
        pickDate(history.findViewById(R.id.startTime), now.plusDays(1).toString());
        assertEquals(history.getString(R.string.start_cannot_lager), ShadowToast.getTextOfLatestToast());
        // A start seven days back and an end one day back cover the sales at five and three days
        // back: 70+30=100 in two day rows.
        pickDate(history.findViewById(R.id.startTime), now.minusDays(7).toString());
        pickDate(history.findViewById(R.id.endTime), now.minusDays(1).toString());
        Backend.waitFor(() -> "100".equals(total.getRightTextString()));
        assertEquals(2, ((ListView) history.findViewById(R.id.detailsList)).getAdapter().getCount());

        ShadowToast.reset();
        // An end eight days back lies before the start seven days back, so it is refused and the
        // end keeps its earlier value.
        pickDate(history.findViewById(R.id.endTime), now.minusDays(8).toString());
        assertEquals(history.getString(R.string.end_cannot_smaller), ShadowToast.getTextOfLatestToast());
        assertEquals(now.minusDays(1).toString(), ((StoreNormalItem) history.findViewById(R.id.endTime)).getRightTextString());
    }

    @Test
    public void anotherChosenMemberGetsTheirHistory() {
        String today = DateUtil.getCurrentSystenDate();
        // Today's sale of 66 belongs to the member chosen later, not to the member the screen
        // opens on.
        sale("13800000001", "S01", today, "66");
        final SalesHistoryActivity history = Robolectric.buildActivity(SalesHistoryActivity.class,
                new Intent().putExtra("uname", "13800000031").putExtra("personName", "钱店长")).setup().get();
        final StoreNormalItem total = history.findViewById(R.id.salesValue);
        Backend.waitFor(() -> "0".equals(total.getRightTextString()));

        // Tapping the staff item starts ChooseMemberActivity for a result and passes the current
        // uname. Idling lets the start go through.
        history.findViewById(R.id.staffName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent choose = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals(ChooseMemberActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("13800000031", choose.getStringExtra("uname"));

        // Hands back an OK result carrying the chosen member's uname and realName extras.
        shadowOf(history).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("uname", "13800000001").putExtra("realName", "王老板"));
        // The total switches to the chosen member's 66, and the staff item shows the new name.
        Backend.waitFor(() -> "66".equals(total.getRightTextString()));
        assertEquals("王老板", ((StoreNormalItem) history.findViewById(R.id.staffName)).getRightTextString());
    }
}
