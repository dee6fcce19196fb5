/*
 * Opens the department picker with a title and a target class name, and checks that it lists the
 * departments saved as JSON under the "depart" preference and starts the named activity for the
 * tapped one.
 */
package com.dradavia.yj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonChooseDepartActivityTest {

    private static final String TARGET = "com.lanronex.report.activity.NoInsideStoreActivity";

    /**
     * Waits until the most recent dialog, shown during setup, stops showing before the list is
     * read.
     */
    private static ListView open() {
        Intent intent = new Intent().putExtra("titleName", "选择门店").putExtra("className", TARGET);
        CommonChooseDepartActivity activity = Robolectric.buildActivity(CommonChooseDepartActivity.class, intent).setup().get();
        final Dialog progress = ShadowDialog.getLatestDialog();
        Backend.waitFor(() -> !progress.isShowing());
        return (ListView) activity.findViewById(R.id.sale_report_main_lv);
    }

    @Test
    public void nothingStoredShowsEmptyList() {
        // Robolectric gives each test a fresh application, so no departments are stored here.
        assertEquals(0, open().getAdapter().getCount());
    }

    @Test
    public void tapOnDepartmentStartsNamedScreen() {
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "depart",
                "[{\"scode\":\"S01\",\"sname\":\"西湖店\",\"stype\":\"1\",\"userlist\":[]},"
                        + "{\"scode\":\"S02\",\"sname\":\"滨江店\",\"stype\":\"1\",\"userlist\":[]}]");
        ListView list = open();
        assertEquals(2, list.getAdapter().getCount());
        // Clicks position 1, the second entry, whose sname and scode must arrive as departName and
        // departId.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        // The started component comes from the className extra string rather than from a compiled
        // class reference.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TARGET, started.getComponent().getClassName());
        assertEquals("滨江店", started.getStringExtra("departName"));
        assertEquals("S02", started.getStringExtra("departId"));
    }
}
