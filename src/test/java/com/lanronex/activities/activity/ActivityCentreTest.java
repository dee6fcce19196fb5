/*
 * Robolectric tests for the activity-centre screens, each run against the local server returned by
 * Backend.start, with the user chosen by SignIn.as before a screen starts. A test starts a screen,
 * waits with until for its list to fill, then checks row texts and the intent each click starts.
 * Tests that edit rows in the server model restore them in finally blocks, so the data other tests
 * expect is back even when an assertion fails. The package-visible static helpers are also used by
 * SignUpFlowTest.
 */
package com.lanronex.activities.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavia.yj.widget.Item.StoreNormalItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanronex.activities.R;
import com.lanronex.report.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.Model;
import standin.StandInServer;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dradavia.yj.widget.pulltorefresh.PullToRefreshTest.pull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityCentreTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // Toast history is cleared so that latest-toast checks only see toasts raised in this
        // test.
        ShadowToast.reset();
    }

    /**
     * setup() moves the activity through create, start, resume and visible before it is returned.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent extra(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    /** Runs the main looper, delayed posts included, until the condition holds or the wait times out. */
    static void until(final Callable<Boolean> done) {
        // Each poll first advances the main looper by 200 ms of virtual time, so that work posted
        // to the main thread, delayed or not, runs before the condition is tested.
        Backend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return done.call();
            }
        });
    }

    /**
     * Builds a new row from the adapter with no recycled view; a click on one of its children runs
     * whatever click listener that child carries, not the list's item click.
     */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searching the decor view finds views from the screen layout as well as those whose ids come
     * from com.dradavia.yj.R.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Takes the next recorded start, so successive calls see successive starts. It formats the
     * start as the simple class name, a colon and the given string extra; the regex drops
     * everything up to the last dot, and a missing extra prints as null. If nothing was started,
     * next is null and the call throws.
     */
    static String started(Activity activity, String extra) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + next.getStringExtra(extra);
    }

    @Test
    public void centreShowsNoticeThemeStagesAndOpensEachOne() {
        SignIn.as("13800000001");
        final ActivitiesCenterActivity centre = start(ActivitiesCenterActivity.class, new Intent());
        final AdapterView<?> list = centre.findViewById(R.id.activeList);
        // The list holds three entries: the theme at position 0, followed by two stages.
        until(() -> list.getAdapter().getCount() == 3);

        assertEquals("第二阶段团队PK火热报名中", text(centre, R.id.noties));
        assertEquals("东方家电门店争霸赛", text(centre, R.id.activeName));
        assertEquals("东方家电门店争霸赛", text(row(list, 0), R.id.activName));
        assertEquals("参赛中", text(row(list, 1), R.id.activStatus));
        assertEquals("未报名", text(row(list, 2), R.id.activStatus));
        assertEquals("结束时间：2099-06-30", text(row(list, 1), R.id.endTime));

        // The theme row opens HostActiveActivity with aid AC01, the stage shown as 参赛中 opens
        // ActiveStageActivity, and the stage shown as 未报名 opens ActiveGroupStageActivity.
        row(list, 0).findViewById(R.id.rootLayout).performClick();
        assertEquals("HostActiveActivity:AC01", started(centre, "aid"));
        row(list, 1).findViewById(R.id.rootLayout).performClick();
        assertEquals("ActiveStageActivity:ST01", started(centre, "sid"));
        row(list, 2).findViewById(R.id.rootLayout).performClick();
        assertEquals("ActiveGroupStageActivity:ST02", started(centre, "sid"));
        centre.onTrueToPlay(1);
        assertEquals("ActiveStageActivity:ST01", started(centre, "sid"));
        // Neither the my-activities entry nor the title bar's right text passes a sid, so both
        // read as null.
        centre.findViewById(R.id.myActiveLayout).performClick();
        assertEquals("MyActivitiesActivity:null", started(centre, "sid"));
        centre.findViewById(com.dradavia.yj.R.id.right_tv).performClick();
        assertEquals("PublishActiveActivity:null", started(centre, "sid"));
    }

    @Test
    public void themeDetailListsMaterialsAndOpensOne() {
        SignIn.as("13800000001");
        final HostActiveActivity theme = start(HostActiveActivity.class, extra("aid", "AC01"));
        final AdapterView<?> grid = theme.findViewById(R.id.girdView);
        // Theme AC01 lists two materials, and its description stays hidden until desLayout is
        // clicked.
        until(() -> grid.getAdapter().getCount() == 2);
        assertEquals("2020-01-01", text(theme, R.id.startTimeValue));
        View des = theme.findViewById(R.id.showActiveDes);
        assertEquals(View.GONE, des.getVisibility());
        theme.findViewById(R.id.desLayout).performClick();
        assertEquals(View.VISIBLE, des.getVisibility());

        row(grid, 0).findViewById(R.id.rootLayout).performClick();
        Intent next = shadowOf(theme).getNextStartedActivity();
        assertEquals("M01", next.getStringExtra("mid"));
        // The intent recorded by the material click is reused to start the detail screen. Its HTML
        // description fills in later, hence the wait for non-empty text.
        final ActiveInforActivity material = start(ActiveInforActivity.class, next);
        until(() -> text(material, com.dradavia.yj.R.id.base_html_view_txtDesc).length() > 0);
        assertEquals("海报请张贴在门店入口。", text(material, com.dradavia.yj.R.id.base_html_view_txtDesc).trim());
    }

    @Test
    public void storeStageRanksStoresByStoredScore() {
        SignIn.as("13800000001");
        final ActiveStageActivity stage = start(ActiveStageActivity.class, extra("sid", "ST01"));
        final AdapterView<?> ranks = stage.findViewById(R.id.rankListView);
        // For this store user, stores are ranked by stored score: 滨江店 with 920 first and 西湖店
        // second, and the header shows 第2名.
        until(() -> ranks.getAdapter().getCount() == 2);
        assertEquals("滨江店", text(row(ranks, 0), R.id.storeName));
        assertEquals("920分", text(row(ranks, 0), R.id.saleValue));
        assertEquals("西湖店", text(row(ranks, 1), R.id.storeName));
        assertEquals("第2名", text(stage, R.id.rankValue));
        assertEquals(View.GONE, stage.findViewById(R.id.rankMore).getVisibility());
    }

    @Test
    public void areaManagerStageAndFullRanking() {
        // This user's stage ranks people rather than stores, with a single entry and 第1名 in the
        // header; RangeMonitorActivity lists the full ranking by area.
        SignIn.as("13800000002");
        final ActiveStageActivity stage = start(ActiveStageActivity.class, extra("sid", "ST01"));
        final AdapterView<?> ranks = stage.findViewById(R.id.rankListView);
        until(() -> ranks.getAdapter().getCount() == 1);
        assertEquals("孙经理", text(row(ranks, 0), R.id.personName));
        assertEquals("第1名", text(stage, R.id.rankValue));

        final RangeMonitorActivity all = start(RangeMonitorActivity.class, extra("sid", "ST01"));
        final AdapterView<?> list = all.findViewById(R.id.mListView);
        until(() -> list.getAdapter().getCount() == 1);
        assertEquals("华东区", text(row(list, 0), R.id.rangeId));
    }

    @Test
    public void fullStoreRankingFollowsScoresAndStopsAtTheEnd() {
        SignIn.as("13800000001");
        JsonObject west = null;
        // The loop keeps the last activityscores row with scode S01; if none matches, west stays
        // null and the test throws at addProperty.
        for (JsonElement e : server.model().filter("activityscores", "scode", "S01")) {
            west = e.getAsJsonObject();
        }
        // Raising S01 from 860 to 990 puts it above 滨江店's 920, so 西湖店 moving to the top shows that
        // the order follows the stored score.
        west.addProperty("score", "990");
        try {
            final EntryGameStoreActivity rank = start(EntryGameStoreActivity.class, extra("sid", "ST01"));
            final AdapterView<?> list = rank.findViewById(R.id.storeList);
            until(() -> list.getAdapter().getCount() == 2);
            assertEquals("西湖店", text(row(list, 0), R.id.storeName));
            assertEquals("滨江店", text(row(list, 1), R.id.storeName));

            View refresh = rank.findViewById(R.id.refresh_layout);
            // Dragging from 400 up to 100 asks for more rows; the server has none, so a toast
            // appears and the count stays at 2.
            pull(refresh, 400, 100);
            until(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(2, list.getAdapter().getCount());
            ShadowToast.reset();
            // A second pull after the end must not raise the toast again, which is checked after
            // 500 ms of looper time.
            pull(refresh, 400, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            west.addProperty("score", "860");
        }
    }

    @Test
    public void myActivitiesListsOwnStagesOrNothing() {
        SignIn.as("13800000001");
        final MyActivitiesActivity mine = start(MyActivitiesActivity.class, new Intent());
        final AdapterView<?> list = mine.findViewById(R.id.mListView);
        until(() -> list.getAdapter().getCount() == 1);
        assertEquals("2", text(row(list, 0), R.id.rankId));
        assertEquals("860", text(row(list, 0), R.id.scoreValue));
        row(list, 0).findViewById(R.id.rootLayout).performClick();
        assertEquals("ActiveStageActivity:ST01", started(mine, "sid"));

        // User 13800000004 has no stages, so the list stays empty and the nodata view is shown.
        SignIn.as("13800000004");
        final MyActivitiesActivity none = start(MyActivitiesActivity.class, new Intent());
        until(() -> none.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void publishingStoresTheActivity() {
        SignIn.as("13800000004");
        final PublishActiveActivity publish = start(PublishActiveActivity.class, new Intent());
        ((StoreNormalItem) publish.findViewById(R.id.startTime)).setRightText("2098-01-01");
        ((StoreNormalItem) publish.findViewById(R.id.endTime)).setRightText("2097-01-01");
        input(publish, R.id.jionNumber, "20");
        input(publish, R.id.activeMoney, "100");
        input(publish, R.id.activePerson, "吴总监");
        input(publish, R.id.activeTel, "13800000004");
        ((EditText) publish.findViewById(R.id.inputDes)).setText("春季促销");
        View submit = publish.findViewById(com.dradavia.yj.R.id.right_tv);
        submit.performClick();
        // An end date earlier than the start date is refused with a toast.
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());

        ((StoreNormalItem) publish.findViewById(R.id.endTime)).setRightText("2098-02-01");
        // With the end moved to 2098-02-01, publishing succeeds and the screen finishes itself,
        // which until waits for.
        submit.performClick();
        until(publish::isFinishing);
        assertEquals("活动发布成功", ShadowToast.getTextOfLatestToast());
        // The stored row is found by its description; uname holds the signed-in phone, and contact
        // holds the person typed into the form.
        JsonObject stored = server.model().find("publishedactivities", "idesc", "春季促销");
        assertEquals("13800000004 吴总监 2098-02-01", Model.str(stored, "uname") + " " + Model.str(stored, "contact")
                + " " + Model.str(stored, "endtime"));
    }

    /**
     * Each form item is a compound view, so the editable field is looked up inside the item by the
     * shared id tvMyapplysDetailItemRight.
     */
    private static void input(Activity activity, int item, String value) {
        ((EditText) activity.findViewById(item).findViewById(com.dradavia.yj.R.id.tvMyapplysDetailItemRight)).setText(value);
    }

    @Test
    public void groupedStageMarksOwnGroupOnceItRuns() {
        // Moving ST02's sign-up end and start dates into the past makes it a running stage, shown
        // as 参赛中 with sign-up hidden; the finally block puts the original dates back.
        JsonObject stage = server.model().find("activitystages", "sid", "ST02");
        stage.addProperty("applyendtime", "2020-12-31");
        stage.addProperty("starttime", "2021-01-01");
        try {
            SignIn.as("13800000031");
            final ActiveGroupStageActivity page = start(ActiveGroupStageActivity.class, extra("sid", "ST02"));
            final AdapterView<?> grid = page.findViewById(com.dradavia.yj.R.id.view_horizon_gv);
            // The grid may have no adapter when polling starts, so null is checked before the
            // count.
            until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
            assertEquals("参赛中", text(page, R.id.activeStatus));
            assertEquals(View.GONE, page.findViewById(R.id.signUpLayout).getVisibility());
            // 13800000031 is listed as the person in charge of 滨江店 in 西风队, so row 0 is the user's
            // own group: it is marked 领先 with the chosen icon, and row 1 gets the unchosen one.
            View own = row(grid, 0);
            assertEquals("西风队", text(own, R.id.groupName));
            assertEquals("领先", text(own, R.id.firstText));
            assertEquals(R.drawable.icon_activity_chosed,
                    shadowOf(((ImageView) own.findViewById(R.id.checked)).getDrawable()).getCreatedFromResId());
            assertEquals(R.drawable.icon_activity_unchosed,
                    shadowOf(((ImageView) row(grid, 1).findViewById(R.id.checked)).getDrawable()).getCreatedFromResId());
        } finally {
            stage.addProperty("applyendtime", "2099-06-30");
            stage.addProperty("starttime", "2099-07-01");
        }
    }

    @Test
    public void groupOpensItsStores() {
        SignIn.as("13800000001");
        final ActiveGroupStageActivity page = start(ActiveGroupStageActivity.class, extra("sid", "ST02"));
        final AdapterView<?> grid = page.findViewById(com.dradavia.yj.R.id.view_horizon_gv);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // The click starts GroupStoreActivity; the recorded intent is fed straight to it, and its
        // store list is read without waiting.
        row(grid, 0).findViewById(R.id.rootLayout).performClick();
        GroupStoreActivity stores = start(GroupStoreActivity.class, shadowOf(page).getNextStartedActivity());
        assertEquals("西风队", text(stores, R.id.groupName));
        View store = row((AdapterView<?>) stores.findViewById(R.id.storeListView), 0);
        assertEquals("滨江店 负责人：13800000031", text(store, R.id.storeName) + " " + text(store, R.id.storePerson));
        assertTrue(store.findViewById(R.id.groupowner).getVisibility() == View.VISIBLE);
    }
}
