/*
 * Runs BaseDynamicListAdapter under Robolectric with entries parsed from JSON and checks how it
 * recycles rows. The first test checks that text typed into a row stays with the entry it was
 * typed for once that view is reused for another position. It then taps the second row, confirms
 * the dialog this opens and expects the current time in that entry. The second test checks that a
 * row built for an entry without rtype, when offered back as convertView, still yields a row with
 * the description label.
 */
package com.dradavia.yj.adapter;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.entity.ColumnListEntity;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseDynamicListAdapterTest {

    @Test
    public void recycledRowWritesOnlyItsOwnEntryAndDateRowTakesPickedDate() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The second entry starts with an empty colvalue, so the final assertion can only pass if
        // confirming the dialog writes into it.
        List<ColumnListEntity> data = GsonUtils.parseObject("[{\"rtype\":2,\"colname\":\"客流\",\"ismulti\":1,\"collength\":6},"
                + "{\"rtype\":4,\"colname\":\"日期\",\"colvalue\":\"\",\"ismulti\":1,\"collength\":10}]",
                new TypeToken<List<ColumnListEntity>>() {
                }.getType());
        BaseDynamicListAdapter adapter = new BaseDynamicListAdapter(activity);
        adapter.setData(data);
        ListView parent = new ListView(activity);

        // A null convertView forces a fresh row for position 0, and the text set on its EditText
        // is meant to end up in data.get(0).
        View row = adapter.getView(0, null, parent);
        ((EditText) row.findViewById(R.id.item_lv_content_et)).setText("12");
        // Handing the same view back for position 1 is the recycling case: entry 0 must keep "12",
        // and the row, now showing entry 1, must hide its text field.
        row = adapter.getView(1, row, parent);
        assertEquals("12", data.get(0).colvalue);
        assertEquals(View.GONE, row.findViewById(R.id.item_lv_content_et).getVisibility());

        row.findViewById(R.id.item_rootView).performClick();
        // Idling the main looper runs the pending fragment transaction, so the dialog exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup uses the empty tag, so this passes only while the adapter shows its dialog
        // under that tag.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        dialog.getDialog().findViewById(R.id.btn_positive).performClick();
        // The expected value is whatever DateUtil.getCurrentTime() returns, so confirming without
        // changing the picker must store a string in exactly that format.
        assertEquals(DateUtil.getCurrentTime(), data.get(1).colvalue);
    }

    @Test
    public void entryWithoutTypeGetsAnEmptyRowThatIsNotReusedAsAFormRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseDynamicListAdapter adapter = new BaseDynamicListAdapter(activity);
        // The first entry has only colname and no rtype, which is the typeless case named by the
        // test.
        adapter.setData(GsonUtils.<List<ColumnListEntity>>parseObject("[{\"colname\":\"备注\"},{\"rtype\":1,\"colname\":\"客流\",\"ismulti\":1,\"collength\":6}]",
                new TypeToken<List<ColumnListEntity>>() {
                }.getType()));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        // Measuring and laying out the list makes it build its child views, so getChildAt(0) is
        // the real row the list made for the typeless entry.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // That row is passed as convertView for position 1, and the label check shows the adapter
        // did not return the typeless row unchanged as a form row.
        View row = adapter.getView(1, list.getChildAt(0), list);
        assertEquals("客流", ((android.widget.TextView) row.findViewById(R.id.item_des_tv)).getText().toString());
    }
}
