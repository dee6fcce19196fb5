/*
 * A vertical picker that shows visibleItems rows of an adapter's strings, with the current item in
 * the middle band between two lines. Each touch move adds to scrollingOffset through scrollBy.
 * scrollBy turns every full row height of offset into a change of currentItem and reports it
 * through setCurrentItem. On release, a fling adds extra distance and the leftover offset snaps to
 * the nearest row. onDraw places the rows around the centre, shifted by scrollingOffset. Selecting
 * from code through setAdapter or setCurrentValue also notifies the listeners.
 */
package com.dradavia.yj.widget.BaseDatePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：中间一行为当前项，上下拖动或快速滑动切换
 */
public class WheelView extends View {
    /**
     * 快速滑动时按松手速度再滚动的时间（秒）
     */
    private static final float FLING_SECONDS = 0.2f;

    private WheelAdapter adapter;
    private int currentItem = 0;
    /**
     * Number of rows shown; onMeasure makes the height itemHeight times this.
     */
    private int visibleItems = 3;
    /**
     * Fixed 40dp row height, used both for measuring and for turning scroll offset into rows.
     */
    private int itemHeight;
    /**
     * 拖动中内容相对当前项的位移（像素），向下为正
     */
    private float scrollingOffset = 0;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private Paint itemPaint;
    private Paint centerPaint;
    private Paint linePaint;
    /**
     * Copied before each notification in setCurrentItem, so a listener can add listeners while it
     * is being called.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        itemHeight = DimenUtils.dip2px(context, 40);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextSize(DimenUtils.dip2px(context, 16));
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(context.getResources().getColor(R.color.gray));
        // Copies itemPaint's anti-aliasing and centre alignment, then uses a larger, darker text
        // for the middle row.
        centerPaint = new Paint(itemPaint);
        centerPaint.setTextSize(DimenUtils.dip2px(context, 18));
        centerPaint.setColor(context.getResources().getColor(R.color.black));
        linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.line_gray));
        linePaint.setStrokeWidth(DimenUtils.dip2px(context, 1));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // If the new adapter is shorter, a current item past its end moves to the last row. A null
        // or empty adapter leaves currentItem as it is.
        if (count > 0 && currentItem > count - 1) {
            setCurrentItem(count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * 锁定（不可滚动）时当前项显示为灰色
     */
    public void setReflesh(boolean locked) {
        centerPaint.setColor(getResources().getColor(locked ? R.color.gray : R.color.black));
        invalidate();
    }

    private void setCurrentItem(int index) {
        // Invalid indexes and the index already current are ignored, so listeners hear only real
        // changes.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    /**
     * 选中值等于 value 的项；没有适配器或没有该值时不变
     */
    public void setCurrentValue(String value) {
        if (adapter == null || value == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            // The first row whose text equals value is chosen when values repeat.
            if (value.equals(adapter.getItem(i))) {
                setCurrentItem(i);
                return;
            }
        }
    }

    public String getCurrentItemValue() {
        return adapter == null ? null : adapter.getItem(currentItem);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * 只用事件之间的位移，所以旁边文字控件的触摸事件也可以直接交给这里
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes the event even when there is nothing to scroll, so the gesture does not pass to
        // views behind.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops scrolling parents from taking over the vertical drag part way through.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the distance since the previous event, not since the down point.
                scrollBy(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second. Multiplied by FLING_SECONDS (0.2), a 2000
                // px/s flick adds 400 px.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    scrollBy(velocity * FLING_SECONDS);
                }
                // Snaps to the nearest row: a leftover offset over half a row moves one more row
                // in its direction. For example, with itemHeight 100 and offset 60, scrollBy(100)
                // brings the offset to 160 and moves up one row, leaving 60 to be dropped below.
                if (Math.abs(scrollingOffset) > itemHeight / 2f) {
                    scrollBy(scrollingOffset > 0 ? itemHeight : -itemHeight);
                }
                // Drops the part of a row that remains, so the selected row rests centred.
                scrollingOffset = 0;
                invalidate();
                // The tracker is recycled after each gesture, and a new one is obtained on the
                // next event.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    private void scrollBy(float dy) {
        scrollingOffset += dy;
        // Whole rows in the offset become an index change, and a positive (downward) offset moves
        // to earlier rows. For example, with itemHeight 100, currentItem 5 and offset 250, the
        // target is 3 and 50 px of offset remain after 200 are subtracted.
        int target = currentItem - (int) (scrollingOffset / itemHeight);
        // Clamped to valid rows, so the next line subtracts only the rows actually moved.
        target = Math.max(0, Math.min(adapter.getItemsCount() - 1, target));
        scrollingOffset -= (currentItem - target) * itemHeight;
        setCurrentItem(target);
        // At the first or last row, any pull past the end is discarded so the content does not
        // drift beyond the ends.
        if ((target == 0 && scrollingOffset > 0) || (target == adapter.getItemsCount() - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the width of the '0' glyph in the larger middle-row font, times one more
        // than the longest item's length, counting at least 2 characters.
        int maxLength = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 2);
        int width = (int) (centerPaint.measureText("0") * (maxLength + 1));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        // Draws one extra row above and below the visible ones so rows sliding in during a drag
        // appear; missing items beyond the ends come back null and are skipped.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = adapter.getItem(currentItem + i);
            if (text == null) {
                continue;
            }
            Paint paint = i == 0 ? centerPaint : itemPaint;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the text vertically on the row's
            // middle line.
            float baseLine = centerY + i * itemHeight + scrollingOffset - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text, getWidth() / 2f, baseLine, paint);
        }
    }
}
