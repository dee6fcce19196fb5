/*
 * Exercises the store image screens against the model from Backend.start(): the tabbed showcase,
 * paging by pull-up, keyword search and the details page. Tabs are found by fragment title, their
 * grids are read through freshly built cells, and drags are synthesized as raw touch events on a
 * tab's root view. One test adds a label and posts under sid L09, and tearDown removes every row
 * with that sid from both tables.
 */
package com.lanronex.storestyle.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanronex.report.SignIn;
import com.lanronex.storestyle.R;
import com.lanronex.storestyle.fragment.StoreStyleFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;

import standin.Model;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreStyleFlowTest {

    /**
     * Model behind Backend.start(), used to add and remove test rows.
     */
    private Model model;

    @Before
    public void setUp() {
        model = Backend.start().model();
        SignIn.as("13800000011");
    }

    @After
    public void tearDown() {
        // The paging test adds L09 rows to both tables. Removing through the iterator keeps the
        // walk valid while the array shrinks.
        for (String table : new String[]{"storestyles", "stylelabels"}) {
            for (Iterator<JsonElement> it = model.table(table).iterator(); it.hasNext(); ) {
                if ("L09".equals(Model.str(it.next().getAsJsonObject(), "sid"))) {
                    it.remove();
                }
            }
        }
    }

    /** The tab's root view, its pull-to-refresh layout, once created. */
    private static View tab(StoreStyleMianActivity activity, String title) {
        // Null until the tab's fragment exists and has a view. Only StoreStyleFragment instances
        // are compared, so other fragments are skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreStyleFragment && title.equals(((StoreStyleFragment) f).getMyTitle())) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Null while the tab has no view, so callers can wait on it.
     */
    private static GridView grid(StoreStyleMianActivity activity, String title) {
        View tab = tab(activity, title);
        return tab == null ? null : (GridView) tab.findViewById(R.id.myGridView);
    }

    /**
     * Title of the post at the position, read from a newly built cell.
     */
    private static String title(GridView grid, int position) {
        View row = grid.getAdapter().getView(position, null, grid);
        return ((TextView) row.findViewById(R.id.storeStyleTitle)).getText().toString();
    }

    private static StoreStyleMianActivity openShowcase() {
        final StoreStyleMianActivity activity = Robolectric.setupActivity(StoreStyleMianActivity.class);
        // The showcase counts as ready once the first tab has its grid.
        Backend.waitFor(() -> grid(activity, "门店形象") != null);
        return activity;
    }

    /**
     * Feeds a drag at x=10 from fromY to toY: a down event, two moves and an up event, 10 ms
     * apart. In these tests a drag toward a smaller y loads the next page, and one toward a larger
     * y reloads from the first page.
     */
    private static void pull(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // For a drag from 500 to 100, the moves pass y=300 and then y=100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void eachTabListsItsLabelsPostsAndOpensDetails() {
        final StoreStyleMianActivity activity = openShowcase();
        final GridView first = grid(activity, "门店形象");
        // The first tab shows two posts from the seed data.
        assertEquals(2, first.getAdapter().getCount());

        // The second tab loads separately, so the test waits until its grid exists and has a cell.
        Backend.waitFor(() -> grid(activity, "活动现场") != null && grid(activity, "活动现场").getAdapter().getCount() > 0);
        GridView second = grid(activity, "活动现场");
        assertEquals(1, second.getAdapter().getCount());
        assertEquals("双十一现场活动", title(second, 0));

        // Tapping a cell starts the details screen with that post's rid.
        second.getAdapter().getView(0, null, second).findViewById(R.id.storeLayouyt).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreStyleDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("P03", details.getStringExtra("rid"));
    }

    @Test
    public void pullUpPagesUntilAnEmptyPageEndsIt() {
        // Label L09 under fcode F01 appears as an extra tab titled 培训.
        JsonObject label = new JsonObject();
        label.addProperty("sid", "L09");
        label.addProperty("fcode", "F01");
        label.addProperty("title", "培训");
        model.table("stylelabels").add(label);
        // Twelve posts: a first page of ten and a second page of two.
        for (int i = 1; i <= 12; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("rid", "T" + i);
            post.addProperty("fcode", "F01");
            post.addProperty("sid", "L09");
            post.addProperty("title", "培训第" + i + "期");
            model.table("storestyles").add(post);
        }
        final StoreStyleMianActivity activity = openShowcase();
        ((com.dradavia.yj.widget.BaseViewPager.CustomAutoViewPager) activity.findViewById(R.id.style_view_pager)).setCurrentPage(2);
        // After the pager moves to the 培训 tab, waits for its first page of ten.
        Backend.waitFor(() -> grid(activity, "培训") != null && grid(activity, "培训").getAdapter().getCount() == 10);
        View refresh = tab(activity, "培训");

        // The first pull-up appends the remaining two posts, so 10+2=12.
        pull(refresh, 500, 100);
        Backend.waitFor(() -> grid(activity, "培训").getAdapter().getCount() == 12);
        assertEquals("培训第12期", title(grid(activity, "培训"), 11));

        ShadowToast.reset();
        // The next page is empty, so the screen toasts not_more_data and the count stays at 12.
        pull(refresh, 500, 100);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.not_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(12, grid(activity, "培训").getAdapter().getCount());

        // Pulling down reloads from the first page, back to ten posts.
        pull(refresh, 100, 500);
        Backend.waitFor(() -> grid(activity, "培训").getAdapter().getCount() == 10);
    }

    @Test
    public void searchFindsPostsByKeyword() {
        final StoreStyleSearchActivity activity = Robolectric.buildActivity(StoreStyleSearchActivity.class,
                new Intent().putExtra("commomSearch", true)).setup().get();
        ((EditText) activity.findViewById(com.dradavia.yj.R.id.searchEdit)).setText("滨江");
        // The keyword matches exactly one seeded post.
        activity.findViewById(com.dradavia.yj.R.id.searchButtom).performClick();
        final GridView list = activity.findViewById(com.dradavia.yj.R.id.commomGridView);
        // The adapter may still be null before the first reply, so it is checked first.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void detailsShowTheContentOrNoData() {
        // Post P01 exists. Its text view stays empty until the content loads.
        StoreStyleDetailsActivity found = Robolectric.buildActivity(StoreStyleDetailsActivity.class,
                new Intent().putExtra("rid", "P01")).setup().get();
        final TextView html = found.findViewById(com.dradavia.yj.R.id.base_html_view_txtDesc);
        Backend.waitFor(() -> html.getText().length() > 0);
        assertTrue(html.getText().toString().contains("西湖店完成新形象升级"));

        // No post has rid P99, so the screen shows its noData view.
        final StoreStyleDetailsActivity missing = Robolectric.buildActivity(StoreStyleDetailsActivity.class,
                new Intent().putExtra("rid", "P99")).setup().get();
        Backend.waitFor(() -> missing.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
    }
}
