/*
 * Robolectric tests for the date and time picker dialogs and for WheelView, the control they are
 * built on. Each dialog test shows a dialog in a new FragmentActivity, moves its wheels with
 * synthetic touch drags, clicks a button and compares the strings its listener adds to results, in
 * call order. The last test drives a WheelView directly to check how its selected index is clamped
 * when a value is missing or an adapter shrinks.
 */
package com.dradavia.yj.widget.BaseDatePicker;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DimenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    private FragmentActivity activity;
    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * show only queues a fragment transaction; idling the main looper runs it so getDialog()
     * returns the created dialog. The dialog window's decor view is returned because the dialog's
     * views are not in the activity layout.
     */
    private View show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "date");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** Drags a view (a wheel or a label beside it) by the given number of wheel rows; up is positive. */
    private void drag(View view, float rows) {
        // Rows are converted at 40 dp each; at a density of 1.0, 1.2 rows give 48 px.
        float distance = rows * DimenUtils.dip2px(activity, 40);
        long t = SystemClock.uptimeMillis();
        // The touch starts at y = 200 and rises by the distance in two equal moves, so a positive
        // row count moves the content up.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 200 - distance / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 10, 200 - distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 200 - distance, 0));
    }

    @Test
    public void birthDialogReturnsPickedDayClampedToMonth() {
        // The 1.2-row drag settles one month on, which would make February 31; February 2023 has
        // 28 days, so the day is clamped to 2023-02-28, a Tuesday, as the title shows.
        final DateBirthDialog dialog = new DateBirthDialog().setTime("2023-01-31");
        dialog.onPositiveListener(new DateBirthDialog.OnCustomListener() {
            @Override
            public void onClick(String result) {
                results.add(result);
                dialog.dismiss();
            }
        });
        View root = show(dialog);
        drag(root.findViewById(R.id.monthwheel), 1.2f);

        assertEquals("选择日期(周二)", ((TextView) root.findViewById(R.id.tvTitle)).getText().toString());
        root.findViewById(R.id.btn_positive).performClick();
        assertEquals("2023-02-28", results.get(0));
    }

    @Test
    public void otherDialogsReturnTheirFormats() {
        // Dragging one row moves the day from 05 to 06 and leaves the time alone, so the first
        // result is 2024-03-06 08:07.
        CustomTimeDialog time = new CustomTimeDialog().setTime("2024-03-05 08:07");
        time.onPositiveListener(new CustomTimeDialog.OnCustomListener() {
            @Override
            public void onClick(String result) {
                results.add(result);
            }
        });
        View root = show(time);
        // the divider between month and day drives the day wheel
        drag(root.findViewById(R.id.textMonthDayDivider), 1);
        root.findViewById(R.id.btn_positive).performClick();

        DateYearMonthDialog month = new DateYearMonthDialog().setTime("2021-11");
        month.onPositiveListener(new DateYearMonthDialog.OnCustomListener() {
            @Override
            public void onClick(String result) {
                results.add(result);
            }
        });
        root = show(month);
        // A drag of -1 row moves down and turns the year back one: 2021-11 becomes 2020-11.
        drag(root.findViewById(R.id.textYearwheel), -1);
        root.findViewById(R.id.btn_positive).performClick();

        final HourMiniteDialog hour = new HourMiniteDialog().setTime("09:30").showClearButton(true, "清除");
        HourMiniteDialog.OnCustomListener listener = new HourMiniteDialog.OnCustomListener() {
            @Override
            public void onClick(String content) {
                results.add(content);
            }
        };
        // One listener serves both buttons, so the positive click adds 09:30 and the clear click
        // adds an empty string, the last entry in the expected list.
        hour.onPositiveListener(listener).onClearListener(listener);
        root = show(hour);
        root.findViewById(R.id.btn_positive).performClick();
        root.findViewById(R.id.btn_cancle).performClick();
        // Idling runs any queued dismissal so isAdded reflects the dialog's final state.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[2024-03-06 08:07, 2020-11, 09:30, ]", results.toString());
        assertFalse(hour.isAdded());
    }

    @Test
    public void wheelKeepsClampedPositionAcrossAdapters() {
        // With no adapter there are no values to match, so setting "05" selects nothing and the
        // current value stays null.
        WheelView wheel = new WheelView(activity, null);
        wheel.setCurrentValue("05");
        assertNull(wheel.getCurrentItemValue());

        final List<String> changes = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        wheel.setAdapter(new StrericWheelAdapter(new String[]{"29", "30", "31"}));
        // Selecting "31" moves index 0 to 2 and fires 0>2; "32" is not in the list, so the index
        // stays put and no event fires.
        wheel.setCurrentValue("31");
        wheel.setCurrentValue("32");
        // The two-item adapter cannot hold index 2, so the index is clamped to 1 ("b") and 2>1
        // fires; the three-item adapter after it keeps index 1 ("y") with no event.
        wheel.setAdapter(new StrericWheelAdapter(new String[]{"a", "b"}));
        assertEquals("b", wheel.getCurrentItemValue());
        wheel.setAdapter(new StrericWheelAdapter(new String[]{"x", "y", "z"}));
        assertEquals("y", wheel.getCurrentItemValue());
        assertEquals("[0>2, 2>1]", changes.toString());
    }
}
