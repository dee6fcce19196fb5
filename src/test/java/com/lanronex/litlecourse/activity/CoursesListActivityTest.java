package com.lanronex.litlecourse.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lanronex.litlecourse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lanronex.litlecourse.CourseTesting.row;
import static com.lanronex.litlecourse.CourseTesting.signIn;
import static com.lanronex.litlecourse.CourseTesting.text;
import static com.lanronex.litlecourse.CourseTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoursesListActivityTest {

    /**
     * Opens label L02, "销售技巧", for factory F01; the detail screen opened from the list is expected
     * to receive the same factory code.
     */
    private static final Intent SKILLS = new Intent().putExtra("course_label_id", "L02")
            .putExtra("course_label_title", "销售技巧").putExtra("factory_code", "F01");

    @Before
    public void setUp() {
        signIn();
        // Removes toasts raised during sign-in, so the no-more-data check only sees this screen's
        // toast.
        ShadowToast.reset();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAShortOne() {
        final CoursesListActivity activity = Robolectric.buildActivity(CoursesListActivity.class, SKILLS).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.course_list_content_lv);
        // The first page holds 10 courses.
        until(() -> list.getAdapter().getCount() >= 10);

        // Selecting row 9, the last row of the first page, triggers the next page. It brings one
        // course, giving the total "共找到11门课程".
        list.setSelection(9);
        until(() -> text(activity, R.id.course_list_search_count_tv).equals("共找到11门课程"));
        // No footer view is left on the list once the page has loaded.
        assertEquals(0, list.getFooterViewsCount());
        assertEquals("销售技巧第11讲", text(row(list, 10), R.id.item_course_list_title_tv));

        // Reaching row 10 asks for a third page, which is empty: the screen shows the no-more-data
        // toast and the count stays at 11.
        list.setSelection(10);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.normal_no_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test
    public void searchFindsTitlesInTheLabelAndOpensDetail() {
        // The search screen gets the label id and factory code but no label title.
        Intent intent = new Intent().putExtra("course_label_id", "L02").putExtra("factory_code", "F01");
        CourseListSearchActivity search = Robolectric.buildActivity(CourseListSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(com.dradavia.yj.R.id.searchEdit)).setText("第1");
        search.findViewById(com.dradavia.yj.R.id.searchButtom).performClick();
        final ListView list = (ListView) search.findViewById(com.dradavia.yj.R.id.commomListView);
        until(() -> list.getAdapter().getCount() > 0);

        // "第1" matches three titles in this label, and the first shown is "销售技巧第1讲".
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("销售技巧第1讲", text(row(list, 0), R.id.item_course_list_title_tv));
        assertEquals("免费", text(row(list, 0), R.id.item_course_list_type_tv));
        // Clicking the third result's root view opens detail with that course's id, and the
        // factory code passed in.
        row(list, 2).findViewById(R.id.item_course_list_rootView).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(LittleCourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("C21", opened.getStringExtra("little_course_id"));
        assertEquals("F01", opened.getStringExtra("factory_code"));

        ((EditText) search.findViewById(com.dradavia.yj.R.id.searchEdit)).setText("冰箱");
        // A search with no matches in this label empties the result list, and the screen does not
        // close.
        search.findViewById(com.dradavia.yj.R.id.searchButtom).performClick();
        until(() -> list.getAdapter().getCount() == 0);
        assertFalse(search.isFinishing());
    }
}
