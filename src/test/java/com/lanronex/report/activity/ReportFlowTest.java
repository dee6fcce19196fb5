/*
 * Tests the report screens: the hub's tiles, the activity lists they open, store and guide
 * rankings, score details and the sales list of stores that did not enter. setUp signs in, opens
 * the hub once and moves every row of the Model's sales table aside, so each test sees only the
 * sales it adds with sale. tearDown empties the table and puts the saved rows back, so sales from
 * one test do not leak into the next. The helpers open screens, wait until a list holds an exact
 * row count, and collect the intent each hub tile starts.
 */
package com.lanronex.report.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanronex.report.R;
import com.lanronex.report.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Model;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportFlowTest {

    /**
     * Tests write this model's tables directly, so every row they add has to be removed again.
     */
    private Model model;
    /**
     * The sales rows as they stood before each test, restored in tearDown.
     */
    private final List<JsonElement> seedSales = new ArrayList<>();

    @Before
    public void setUp() {
        model = Backend.start().model();
        SignIn.as("13800000011");
        Robolectric.setupActivity(ReportImpActivity.class);
        // The rows are copied into a separate list before any are removed, because removing from
        // the table while iterating it would fail.
        for (JsonElement row : model.table("sales")) {
            seedSales.add(row);
        }
        for (JsonElement row : seedSales) {
            model.table("sales").remove(row);
        }
    }

    @After
    public void tearDown() {
        // Removes from the front until the table is empty, which clears both rows the test added
        // and rows a failed test left behind, then re-adds the saved rows in their original order.
        while (model.table("sales").size() > 0) {
            model.table("sales").remove(0);
        }
        for (JsonElement row : seedSales) {
            model.table("sales").add(row);
        }
    }

    /**
     * Every added sale has the same uname; only store code, day and amount vary.
     */
    private void sale(String scode, String day, String money) {
        JsonObject row = new JsonObject();
        row.addProperty("uname", "13800000001");
        row.addProperty("scode", scode);
        row.addProperty("rdate", day);
        row.addProperty("money", money);
        model.table("sales").add(row);
    }

    /**
     * A fresh row built by the adapter, not the view shown on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Waits for an exact count, so a list that loads more rows than expected times out instead of
     * passing.
     */
    private static ListView loaded(final Activity activity, int id, final int rows) {
        final ListView list = activity.findViewById(id);
        Backend.waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    /** The tiles of the hub for the signed-in user, each tapped, as the intents they start. */
    private static List<Intent> tiles(ReportImpActivity hub) {
        // Each tile is clicked through its textShow view, and the intent it starts is taken right
        // after, so the list order matches the tile order.
        GridView grid = hub.findViewById(R.id.reportGrid);
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.textShow).performClick();
            started.add(shadowOf(hub).getNextStartedActivity());
        }
        return started;
    }

    @Test
    public void hubTilesFollowTheUsersItype() {
        ReportImpActivity hub = Robolectric.setupActivity(ReportImpActivity.class);
        List<Intent> store = tiles(hub);
        // For the user setUp signs in the hub has three tiles: the first two differ by isIn and
        // the third opens NoInsideStoreActivity.
        assertEquals(3, store.size());
        assertTrue(store.get(0).getBooleanExtra("isIn", false));
        assertFalse(store.get(1).getBooleanExtra("isIn", true));
        assertEquals(NoInsideStoreActivity.class.getName(), store.get(2).getComponent().getClassName());
        // The right title button is visible for this user and starts a list with isMine set.
        View mine = hub.findViewById(com.dradavia.yj.R.id.right_tv);
        assertEquals(View.VISIBLE, mine.getVisibility());
        mine.performClick();
        assertTrue(shadowOf(hub).getNextStartedActivity().getBooleanExtra("isMine", false));
    }

    @Test
    public void superUserPicksTheFactoryThatTheReportsAskFor() {
        // A stage for factory F02 is added so the list opened after choosing that factory has
        // exactly one row; it is removed at the end of the test.
        JsonObject stage = new JsonObject();
        stage.addProperty("sid", "ST09");
        stage.addProperty("fcode", "F02");
        stage.addProperty("itype", "1");
        stage.addProperty("title", "南山门店冲刺赛");
        model.table("stages").add(stage);
        SignIn.as("13800000004");
        // turned as a rotation turns it: the restored list is the only one and still holds the factories
        org.robolectric.android.controller.ActivityController<ReportImpActivity> turned =
                Robolectric.buildActivity(ReportImpActivity.class).setup().recreate();
        ReportImpActivity chooser = turned.get();
        assertEquals(1, chooser.getSupportFragmentManager().getFragments().size());
        // The restored chooser still lists two factories, read in adapter order.
        ListView factories = chooser.findViewById(R.id.factoryListView);
        assertEquals(2, factories.getAdapter().getCount());
        assertEquals("东方家电", text(row(factories, 0), R.id.factoryName));
        // Choosing the second factory finishes the chooser and starts the hub with that choice;
        // opening that intent gives the tiles for this user.
        row(factories, 1).findViewById(R.id.rootLayout).performClick();
        assertTrue(chooser.isFinishing());

        ReportImpActivity hub = open(ReportImpActivity.class, shadowOf(chooser).getNextStartedActivity());
        List<Intent> superUser = tiles(hub);
        // Four tiles here: the third opens the guide list with itype 2, and the right title button
        // is hidden.
        assertEquals(4, superUser.size());
        assertTrue(superUser.get(2).getBooleanExtra("isGurid", false));
        assertEquals("2", superUser.get(2).getStringExtra("itype"));
        assertEquals(View.GONE, hub.findViewById(com.dradavia.yj.R.id.right_tv).getVisibility());
        EnterGameActivity stages = open(EnterGameActivity.class, superUser.get(0));
        // The first tile's list holds only the stage added above, which shows the list is limited
        // to the chosen factory.
        assertEquals("南山门店冲刺赛", text(row(loaded(stages, R.id.activeListView, 1), 0), R.id.activeName));
        model.table("stages").remove(stage);
    }

    @Test
    public void activityListOpensWhatItsTileAskedFor() {
        // With isIn true and itype 1 the list shows two activities, and a row opens the store
        // ranking for its sid.
        EnterGameActivity entered = open(EnterGameActivity.class, new Intent().putExtra("isIn", true).putExtra("itype", "1"));
        ListView list = loaded(entered, R.id.activeListView, 2);
        assertEquals("冬季门店销售PK赛", text(row(list, 0), R.id.activeName));
        row(list, 0).findViewById(R.id.rootLayout).performClick();
        Intent next = shadowOf(entered).getNextStartedActivity();
        assertEquals(InsideStoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ST01", next.getStringExtra("sid"));

        // With isIn false a row opens the not-entered store list instead, with isAll false.
        EnterGameActivity notIn = open(EnterGameActivity.class, new Intent().putExtra("isIn", false).putExtra("itype", "1"));
        row(loaded(notIn, R.id.activeListView, 2), 1).findViewById(R.id.rootLayout).performClick();
        next = shadowOf(notIn).getNextStartedActivity();
        assertEquals(NoInsideStoreActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isAll", true));

        // With isGurid set, a row opens the guide ranking.
        EnterGameActivity guides = open(EnterGameActivity.class, new Intent().putExtra("isGurid", true).putExtra("itype", "2"));
        row(loaded(guides, R.id.activeListView, 1), 0).findViewById(R.id.rootLayout).performClick();
        assertEquals(GuidActivity.class.getName(), shadowOf(guides).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myActivitiesOpenMyStoresScores() {
        // With isMine set, a row opens details for the user's store, carrying the my_report text
        // as storeName.
        EnterGameActivity mine = open(EnterGameActivity.class, new Intent().putExtra("isMine", true));
        row(loaded(mine, R.id.activeListView, 2), 0).findViewById(R.id.rootLayout).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals("S01", next.getStringExtra("scode"));
        assertEquals(mine.getString(R.string.my_report), next.getStringExtra("storeName"));

        final EnterGameDetailsActivity details = open(EnterGameDetailsActivity.class, next);
        final LinearLayout groups = details.findViewById(R.id.container);
        // The container fills after the load; the total is read from the window, not from inside
        // the container.
        Backend.waitFor(() -> groups.getChildCount() == 2);
        assertEquals("45分", text(details.getWindow().getDecorView(), R.id.totalScoreValue));
        // Each group view has its own inner container of item rows, so the lookup is made inside
        // the group view.
        LinearLayout rows = groups.getChildAt(0).findViewById(R.id.container);
        assertEquals(1, rows.getChildCount());
        assertEquals("30分", text(rows.getChildAt(0), R.id.pscore));
    }

    @Test
    public void storeRankingInAnActivityLeadsToEachStoresScores() {
        // The ranking for ST01 lists two stores in order; the first row's person text is the
        // store_personal label followed by the manager's name.
        InsideStoreActivity ranking = open(InsideStoreActivity.class, new Intent().putExtra("sid", "ST01"));
        ListView list = loaded(ranking, R.id.enterGameListView, 2);
        assertEquals("西湖店", text(row(list, 0), R.id.storeName));
        assertEquals("45分", text(row(list, 0), R.id.scoreValue));
        assertEquals(ranking.getString(R.string.store_personal) + "李店长", text(row(list, 0), R.id.storePerson));
        row(list, 1).findViewById(R.id.rootLayout).performClick();
        Intent next = shadowOf(ranking).getNextStartedActivity();
        assertEquals("S02", next.getStringExtra("scode"));

        final EnterGameDetailsActivity details = open(EnterGameDetailsActivity.class, next);
        // The second store's details load asynchronously, and the wait ends once its total is
        // shown.
        Backend.waitFor(() -> "40分".equals(text(details.getWindow().getDecorView(), R.id.totalScoreValue)));

        ShadowToast.reset();
        // A store that did not take part gets a toast instead of scores; its text is compared as a
        // literal, not as a resource.
        open(EnterGameDetailsActivity.class, new Intent().putExtra("sid", "ST02").putExtra("scode", "S02"));
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未参加该活动", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storesNotEnteredShowTheirSalesDuringTheActivity() {
        // Of these two sales for S02 only the first is counted, as the ¥500 below shows.
        sale("S02", "2026-10-15", "500");
        sale("S02", "2026-11-01", "900");
        NoInsideStoreActivity stores = open(NoInsideStoreActivity.class, new Intent().putExtra("sid", "ST02").putExtra("isAll", false));
        assertEquals(stores.getString(R.string.no_enter_game_store), text(stores.getWindow().getDecorView(), com.dradavia.yj.R.id.title_tv));
        // stores that other tests register come in too; the seed's entered store S01 never does
        final ListView list = stores.findViewById(R.id.enterGameListView);
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        // Rows are collected by store name because the list can hold stores from other tests in
        // any order.
        Map<String, String> money = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            money.put(text(row(list, i), R.id.storeName), text(row(list, i), R.id.rightMoney));
        }
        assertEquals("¥500", money.get("滨江店"));
        assertFalse(money.containsKey("西湖店"));
    }

    @Test
    public void anotherMonthGivesOtherTotals() {
        LocalDate now = LocalDate.now();
        // One sale this month for S02 and one on the first day of last month for S01, so each
        // month has a different store on top.
        sale("S02", now.toString(), "700");
        sale("S01", now.minusMonths(1).withDayOfMonth(1).toString(), "300");
        final NoInsideStoreActivity all = open(NoInsideStoreActivity.class, new Intent());
        final ListView list = all.findViewById(R.id.enterGameListView);
        // The wait also checks the first row's amount, so it ends only once this month's totals
        // are shown, with the S02 store leading at ¥700.
        Backend.waitFor(() -> list.getAdapter().getCount() >= 2 && "¥700".equals(text(row(list, 0), R.id.rightMoney)));
        assertEquals("滨江店", text(row(list, 0), R.id.storeName));

        TextView month = all.findViewById(com.dradavia.yj.R.id.right_tv);
        // The right title shows the current year and the month number without zero padding.
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月", month.getText().toString());
        month.performClick();
        // Tapping the month opens a PopupWindow; child 1 of its contaner layout picks the earlier
        // month that holds the ¥300 sale.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View earlier = ((LinearLayout) picker.getContentView().findViewById(com.dradavia.yj.R.id.contaner)).getChildAt(1);
        earlier.performClick();
        Backend.waitFor(() -> "¥300".equals(text(row(list, 0), R.id.rightMoney)));
        assertEquals("西湖店", text(row(list, 0), R.id.storeName));
        // The other store had no sale that month and is listed with ¥0 instead of being dropped.
        assertEquals("¥0", text(row(list, 1), R.id.rightMoney));
    }

    @Test
    public void guideRankingLeadsToTheGuidesScores() {
        // ST03's guide ranking has one guide; a tap opens details with isGuid set and the guide's
        // username as targetuname, and the total shown is that guide's score.
        GuidActivity guides = open(GuidActivity.class, new Intent().putExtra("sid", "ST03"));
        ListView list = loaded(guides, R.id.mListView, 1);
        assertEquals("孙经理", text(row(list, 0), R.id.personName));
        row(list, 0).findViewById(R.id.rootLayout).performClick();
        Intent next = shadowOf(guides).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isGuid", false));
        assertEquals("13800000002", next.getStringExtra("targetuname"));

        final EnterGameDetailsActivity details = open(EnterGameDetailsActivity.class, next);
        Backend.waitFor(() -> "25分".equals(text(details.getWindow().getDecorView(), R.id.totalScoreValue)));
    }
}
