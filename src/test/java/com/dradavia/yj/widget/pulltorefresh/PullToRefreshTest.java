/*
 * Checks that PullToRefreshScrollView calls the matching OnRefreshListener2 method for a downward
 * or an upward pull, and that in PULL_FROM_START mode an upward pull does nothing. The pull helper
 * is public and static so that other screen tests can reuse it.
 */
package com.dradavia.yj.widget.pulltorefresh;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    /**
     * Presses at fromY, moves a tenth of the way, then moves to toY and releases, at x = 100 with
     * 50 ms between events; a toY larger than fromY is a pull down.
     */
    public static void pull(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void eachDirectionCallsItsListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PullToRefreshScrollView refresh = new PullToRefreshScrollView(activity, null);
        TextView content = new TextView(activity);
        // The child goes into the inner refreshable ScrollView, not the outer layout, as the next
        // assertion checks.
        refresh.addView(content, new android.widget.LinearLayout.LayoutParams(-1, 100));
        assertSame(content, refresh.getRefreshableView().getChildAt(0));
        // The view is not attached to a window, so it is measured and laid out by hand before any
        // touches are sent.
        refresh.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 480, 800);

        final List<String> calls = new ArrayList<>();
        refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                calls.add("up");
            }
        });
        // A call made before any pull must not reach a listener.
        refresh.onRefreshComplete();

        pull(refresh, 300, 600);
        refresh.onRefreshComplete();
        pull(refresh, 600, 300);
        refresh.onRefreshComplete();
        // After the mode change the upward pull is ignored, and the 30-pixel downward pull that
        // follows adds nothing either, which leaves only down and up.
        refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull(refresh, 600, 300);
        pull(refresh, 300, 330);

        assertEquals("[down, up]", calls.toString());
    }
}
