/*
 * Shows a one-week strip, Monday to Sunday, and starts on the week that holds today, with today
 * selected. A tap on a day stores it as the selection, rebuilds the current page and reports the
 * date to the listener as yyyy-MM-dd. A horizontal fling moves the week start by seven days and
 * animates a freshly built page in, so the ViewFlipper holds only one child once each change is
 * done. The selection string and the week start are the only state that pages share, and every
 * page is rebuilt from them rather than updated in place.
 */
package com.lanronex.workchart.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanronex.workchart.R;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.DimenUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description: 日期条，一页一周（周一至周日），打开时选中今天；左右滑动翻周，点击某天回调 "yyyy-MM-dd"
 */
public class CalendarFlipperView extends LinearLayout implements GestureDetector.OnGestureListener {

    public interface onSelectTimeListener {
        void selectTime(String date);
    }

    /**
     * Labels are indexed by the day's position in the page, so position 0 must be a Monday.
     */
    private static final String[] WEEK_NAMES = {"一", "二", "三", "四", "五", "六", "日"};

    private Context mContext;
    private ViewFlipper mWeek_vf;
    private GestureDetector gestureDetector;
    private onSelectTimeListener mListener;
    /**
     * Marks the first day on the current page, and it moves only in steps of seven days.
     */
    private Date mWeekStart;
    /**
     * The selection is kept in yyyy-MM-dd form, because each cell's tag is formatted that way and
     * compared with it. It starts as whatever DateUtil.getCurrentTime() returns, so today is only
     * selected at start if that call uses the same form.
     */
    private String mSelectTime = DateUtil.getCurrentTime();

    public CalendarFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        mWeek_vf = new ViewFlipper(mContext);
        addView(mWeek_vf, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gestureDetector = new GestureDetector(mContext, this);
        // The first shown day is today minus DateUtil.getCurrentWeek() days. The labels take that
        // day to be a Monday, so on a Wednesday an offset of 2 gives the Monday two days earlier.
        mWeekStart = addDays(DateUtil.timeFormatDate("yyyy-MM-dd", mSelectTime), -DateUtil.getCurrentWeek());
        mWeek_vf.addView(getWeekView(mWeekStart));
    }

    public void setOnSelectTimeListener(onSelectTimeListener listener) {
        this.mListener = listener;
    }

    private View getWeekView(Date weekStart) {
        LinearLayout week_ll = new LinearLayout(mContext);
        week_ll.setOrientation(HORIZONTAL);
        String today = DateUtil.getCurrentTime();
        // Asks for weekStart through weekStart+6. More than seven dates would run past WEEK_NAMES.
        List<Date> dates = DateUtil.findDates(weekStart, addDays(weekStart, 6));
        for (int i = 0; i < dates.size(); i++) {
            final String date = DateUtil.timeFormatString("yyyy-MM-dd", dates.get(i).getTime());
            TextView day_tv = new TextView(mContext);
            day_tv.setGravity(Gravity.CENTER);
            int padding = DimenUtils.dip2px(mContext, 6);
            day_tv.setPadding(0, padding, 0, padding);
            // Each cell shows two lines, the weekday label and the day of the month without
            // padding, for example "三\n5".
            day_tv.setText(WEEK_NAMES[i] + "\n" + DateUtil.timeFormatString("d", dates.get(i).getTime()));
            day_tv.setTag(date);
            // The selected day gets a filled background with white text. Today, when it is not
            // selected, gets blue text, and every other day gets grey text. Colours are fixed when
            // the cell is built, so a change of selection needs a rebuild.
            if (date.equals(mSelectTime)) {
                day_tv.setBackgroundColor(getResources().getColor(R.color.work_light_blues));
                day_tv.setTextColor(Color.WHITE);
            } else {
                day_tv.setTextColor(getResources().getColor(date.equals(today) ? R.color.work_light_blues : R.color.text_666666));
            }
            day_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDay(date);
                }
            });
            // A zero width with weight 1 makes the seven cells share the row width equally.
            week_ll.addView(day_tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return week_ll;
    }

    /**
     * The selection is updated before the rebuild so that the new page highlights the tapped day.
     * The listener is called last and is skipped when none is set.
     */
    private void selectDay(String date) {
        mSelectTime = date;
        refreshWeek();
        if (mListener != null) {
            mListener.selectTime(date);
        }
    }

    /**
     * Rebuilds the current page from mWeekStart without any animation, so that cell colours pick
     * up a new mSelectTime.
     */
    private void refreshWeek() {
        mWeek_vf.removeAllViews();
        mWeek_vf.addView(getWeekView(mWeekStart));
    }

    /**
     * A direction of 1 moves to the next week and -1 to the previous one. For example, a start of
     * Monday the 3rd becomes the 10th or the 27th of the month before. The slide direction follows
     * the same sign.
     */
    private void turnWeek(int direction) {
        mWeekStart = addDays(mWeekStart, 7 * direction);
        mWeek_vf.setInAnimation(AnimationUtils.loadAnimation(mContext, direction > 0 ? R.anim.push_left_in : R.anim.push_right_in));
        mWeek_vf.setOutAnimation(AnimationUtils.loadAnimation(mContext, direction > 0 ? R.anim.push_left_out : R.anim.push_right_out));
        mWeek_vf.addView(getWeekView(mWeekStart));
        mWeek_vf.showNext();
        // Drops the old page once the new one is shown, so the flipper keeps a single child and
        // index 0 always points at the outgoing page on the next turn.
        mWeek_vf.removeViewAt(0);
    }

    /**
     * Calendar.add rolls across month and year ends, so adding 7 to the 28th of a 30-day month
     * gives the 5th of the next month.
     */
    private static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Feeds events to the detector before the clickable day cells take them. Once a fling is
        // handled it returns true, and this view then intercepts the gesture from the cells.
        return gestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Stops the parent container from intercepting this gesture from its first touch, so a
        // horizontal swipe reaches the detector. Returning false leaves taps to the day cells.
        getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Either event can arrive null, so a null makes the fling count as unhandled.
        if (e1 == null || e2 == null) {
            return false;
        }
        // Compares the raw x distance in pixels against 80. A swipe from x=300 to x=200 gives 100,
        // which turns to the next week; from 200 to 300 gives -100, which turns to the previous
        // week.
        if (e1.getX() - e2.getX() > 80) {//往左滑动，下一周
            turnWeek(1);
            return true;
        } else if (e1.getX() - e2.getX() < -80) {//往右滑动，上一周
            turnWeek(-1);
            return true;
        }
        return false;
    }
}
