/*
 * Logs in as a store owner before each test, then drives two screens under Robolectric. In the
 * first test a clerk's log is seeded on the server, the store list is opened for today, and the
 * clerk's row is found by its name and tapped. The test then opens the detail screen from the
 * recorded intent and checks the title and the record text. The second test opens the help screen
 * and waits for its page text to load.
 */
package com.lanronex.workchart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanronex.workchart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.Backend;

import static com.lanronex.workchart.WorkLogScreens.day;
import static com.lanronex.workchart.WorkLogScreens.login;
import static com.lanronex.workchart.WorkLogScreens.open;
import static com.lanronex.workchart.WorkLogScreens.row;
import static com.lanronex.workchart.WorkLogScreens.seedLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A store owner reads colleagues' logs by store; the help page. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueWorkLogTest {

    /**
     * Kept so each test can seed rows into the server's data before it opens a screen.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = com.lanronex.workchart.WorkLogScreens.server();
        login("13800000001");
    }

    @Test
    public void colleaguesPersonalLogOpensFromTheStoreList() {
        // Seeds today's entry (day offset 0) in the workrecords table for a clerk of store S01,
        // with plan and record texts that the detail screen later shows.
        seedLog(server, "workrecords", "S01", day(0), "13800000021", "0", "店员的计划", "店员的记录");
        Bundle extras = new Bundle();
        extras.putString("select_time", day(0));
        ReadOtherRecordActivity stores = open(ReadOtherRecordActivity.class, extras);
        ExpandableListView list = stores.findViewById(R.id.read_other_record_ep_lv);
        // The adapter is only set once the list data has arrived, so the test polls for it instead
        // of reading it at once.
        Backend.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // The clerk is searched for by name in the first group. clerk stays -1 when no row
        // matches, and the last matching row wins.
        int clerk = -1;
        for (int i = 0; i < adapter.getChildrenCount(0); i++) {
            TextView name = adapter.getChildView(0, i, false, null, list).findViewById(R.id.other_peopleName);
            clerk = "赵店员".contentEquals(name.getText()) ? i : clerk;
        }
        // The show-person control starts another activity, and Robolectric only records that
        // start.
        adapter.getChildView(0, clerk, false, null, list).findViewById(R.id.other_showPerson).performClick();

        Intent started = shadowOf(stores).getNextStartedActivity();
        // These extras checked on the recorded intent are the ones the detail screen is then built
        // with.
        assertEquals("F01", started.getStringExtra("fcode"));
        assertEquals("D01", started.getStringExtra("dcode"));
        WorkChartDetailActivity detail = open(WorkChartDetailActivity.class, started.getExtras());
        ListView rows = detail.findViewById(R.id.main_work_plan_other);
        // The record text sits in the second row (index 1), with a label prefixed to it.
        Backend.waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("赵店员", ((TextView) detail.findViewById(R.id.main_work_title_content_tv)).getText().toString());
        assertEquals("说明：店员的记录", ((TextView) row(rows, 1).findViewById(R.id.item_work_detail_des_tv)).getText().toString());
    }

    @Test
    public void helpShowsTheServersPage() {
        WorkChartHelpActivity help = open(WorkChartHelpActivity.class, null);
        TextView page = help.findViewById(com.dradavia.yj.R.id.base_html_view_txtDesc);
        // Waits for any text at all, then checks for a sentence from the server's page.
        Backend.waitFor(() -> page.getText().length() > 0);
        assertTrue(page.getText().toString().contains("每天先写工作计划"));
    }
}
