package com.dradavia.yj.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.entity.IconShowData;
import com.dradavia.yj.widget.AllStaffView.AllStaffView;
import com.dradavia.yj.widget.BaseCustomView.IconShowWidget;
import com.dradavia.yj.widget.BaseCustomView.TaskPositionChooseWidget;
import com.dradavia.yj.widget.BaseCustomView.TaskPositionEntity;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Widgets no screen uses yet, at the first call a screen would make.
 */
@RunWith(RobolectricTestRunner.class)
public class UnusedWidgetsTest {

    @Test
    public void firstCallsWorkWithNothingStoredOneBarAndRepeatedTasks() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AllStaffView staff = new AllStaffView(activity);
        staff.refreshByJingLi("13800000011");
        assertEquals(0, staff.getExpandableListView().getExpandableListAdapter().getGroupCount());

        IconShowWidget chart = new IconShowWidget(activity);
        List<IconShowData> bars = GsonUtils.parseObject("[{\"leftValue\":3,\"rightValue\":5,\"mounth\":\"1月\"}]",
                new TypeToken<List<IconShowData>>() {
                }.getType());
        chart.setDrawData(bars, Color.RED, Color.BLUE);
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        chart.layout(0, 0, 480, chart.getMeasuredHeight());
        chart.draw(new Canvas(Bitmap.createBitmap(480, chart.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));

        TaskPositionChooseWidget tasks = new TaskPositionChooseWidget(activity);
        tasks.refreshUi(Arrays.asList(new TaskPositionEntity(1, 0), new TaskPositionEntity(2, 1)));
        tasks.refreshUi(Arrays.asList(new TaskPositionEntity(3, 2)));
        assertEquals(3, ((GridView) tasks.findViewById(R.id.girdView)).getAdapter().getCount());
    }
}
