/*
 * Hosts the course home fragment in a plain FragmentActivity and follows its navigation through to
 * the detail screen. After the labels grid and the course list load from the backend, tapping a
 * course opens detail with its id, and tapping a label opens the course list for that label. The
 * test then builds the list screen from that recorded intent, opens a course from it, and builds
 * the detail screen in turn. Robolectric only records started intents, so each next screen is
 * built by the test from the captured one.
 */
package com.lanronex.litlecourse.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.lanronex.litlecourse.R;
import com.lanronex.litlecourse.activity.CoursesListActivity;
import com.lanronex.litlecourse.activity.LittleCourseDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lanronex.litlecourse.CourseTesting.row;
import static com.lanronex.litlecourse.CourseTesting.signIn;
import static com.lanronex.litlecourse.CourseTesting.text;
import static com.lanronex.litlecourse.CourseTesting.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LittleCourseMainFragmentTest {

    @Before
    public void setUp() {
        // Home and list requests need a signed-in user.
        signIn();
    }

    @Test
    public void homeOpensLabelListWhichOpensDetail() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        LittleCourseMainFragment home = new LittleCourseMainFragment();
        // commitNow attaches the fragment at once, so getView already returns its layout on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        final GridView labels = (GridView) home.getView().findViewById(R.id.course_main_label_gv);
        final ListView classes = (ListView) home.getView().findViewById(R.id.course_main_class_lv);
        // The course list has no wait of its own, so its four courses must already be loaded once
        // the two labels are.
        until(() -> labels.getAdapter().getCount() == 2);
        assertEquals("产品知识", text(row(labels, 0), R.id.item_course_label_tv));
        assertEquals(4, classes.getAdapter().getCount());
        assertEquals("冰箱保鲜技术讲解", text(row(classes, 0), R.id.item_course_list_title_tv));

        // Tapping the third course opens detail for C03.
        classes.performItemClick(row(classes, 2), 2, 2);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(LittleCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("C03", detail.getStringExtra("little_course_id"));

        // Tapping the first label passes its id, its title and the factory code to the list
        // screen.
        labels.performItemClick(row(labels, 0), 0, 0);
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(CoursesListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("L01", list.getStringExtra("course_label_id"));
        assertEquals("产品知识", list.getStringExtra("course_label_title"));
        assertEquals("F01", list.getStringExtra("factory_code"));

        final CoursesListActivity courses = Robolectric.buildActivity(CoursesListActivity.class, list).setup().get();
        final ListView lv = (ListView) courses.findViewById(R.id.course_list_content_lv);
        // The "产品知识" label has six courses, and the count text shows the same number.
        until(() -> lv.getAdapter().getCount() == 6);
        assertEquals("共找到6门课程", text(courses, R.id.course_list_search_count_tv));
        // The list shows the price unformatted, as "¥30.0", while the detail screen shows it as
        // "￥30".
        assertEquals("¥30.0", text(row(lv, 1), R.id.item_course_list_type_tv));
        lv.performItemClick(row(lv, 1), 1, 1);
        Intent opened = shadowOf(courses).getNextStartedActivity();
        assertEquals("C02", opened.getStringExtra("little_course_id"));

        final LittleCourseDetailActivity screen = Robolectric.buildActivity(LittleCourseDetailActivity.class, opened)
                .setup().get();
        // Waits until the price has loaded, since it arrives after the screen is built.
        until(() -> text(screen, R.id.course_detail_price_tv).length() > 0);
        assertEquals("空调安装与售后", text(screen, R.id.title_tvs));
        assertEquals("￥30", text(screen, R.id.course_detail_price_tv));
    }
}
