/*
 * Shows a year, month and day wheel picker inside a DialogFragment and reports the chosen date as
 * a "year-month-day" string. Callers chain the setters before the dialog is shown. onCreateDialog
 * then inflates the layout, fills the static value arrays in initContent, binds adapters and
 * buttons in initView, positions the wheels from sTime in setDate and writes the title with
 * setDayOfWeek. Moving the year or month wheel rebuilds the day list to that month's length, and
 * any wheel change refreshes the weekday shown in the title. The static arrays are shared by every
 * instance and are rebuilt each time a dialog is created.
 */
package com.dradavia.yj.widget.BaseDatePicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框
 */
public class DateBirthDialog extends DialogFragment {
    /**
     * Size of yearContent; initContent's loop from -70 to 29 writes exactly these 100 slots.
     */
    public final int MAX_YEAR = 100;
    private Button btn_positive, btn_negative;
    /**
     * Wheel values are held in static fields, so every instance reads and overwrites the same
     * arrays; initContent and changeMaxDay replace them with freshly built ones.
     */
    public static String[] yearContent = null;
    public static String[] monthContent = null;
    public static String[] dayContent = null;
    public static String[] hourContent = null;
    public static String[] minuteContent = null;
    public static final int FORMAT_DATA = 1001;
    public static final int FORMAT_TIME = 1002;
    private String s_positive, s_negative;
    /**
     * Start date text; initContent and setDate parse it with the pattern yyyy-MM-dd, so it is
     * expected in that shape.
     */
    private String sTime;
    private Context mContext;
    private LayoutInflater inflater;
    private WheelView yearWheel, monthWheel, dayWheel;
    private TextView textYearwheel, textMonthwheel, textDaywheel,
            textYearMonthDivider, textYearDivider, textMonthDayDivider, textDayDivider;
    private View view;
    private TextView tvTitle;
    /**
     * Dialog width in pixels, set in initView and read when onCreateDialog sets the content view;
     * it stays zero until initView has run.
     */
    private int width;

    /**
     * Receives the picked string when the positive button is pressed; when null, that button only
     * dismisses the dialog.
     */
    private OnCustomListener onPositiveListener = null;

    /**
     * When false, the year and month wheels ignore touches and their labels turn gray, while the
     * day wheel stays usable. The wheel blocking happens only in onCreateDialog, so the flag must
     * be set before the dialog is created.
     */
    public boolean isTouchable = true;

    public DateBirthDialog setPositiveText(final String s_positive) {
        this.s_positive = s_positive;
        return this;
    }

    public DateBirthDialog setNegativeText(String s_negative) {
        this.s_negative = s_negative;
        return this;
    }

    public DateBirthDialog setTime(String sTime) {
        this.sTime = sTime;
        return this;
    }

    public DateBirthDialog onPositiveListener(OnCustomListener lsnr) {
        this.onPositiveListener = lsnr;
        return this;
    }

    @SuppressLint("SimpleDateFormat")
    private String getDayOfWeek(String date, Context context) {
        String[] WEEK = context.getResources().getStringArray(R.array.calendar_week);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(date));
        } catch (ParseException e) {
        }
        int nWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        String wk = WEEK[nWeek];
        return wk;
    }

    private void setDayOfWeek() {
        // The wheel values are zero-padded strings such as "05", which fit the yyyy-MM-dd pattern
        // that getDayOfWeek parses.
        String date = yearWheel.getCurrentItemValue() + "-" + monthWheel.getCurrentItemValue() + "-" + dayWheel.getCurrentItemValue();
        String week = getDayOfWeek(date, mContext);
        String title = mContext.getString(R.string.date_dialog_title) + "(" + week + ")";
        SpannableString ss = new SpannableString(title);
        // The span covers only the weekday text between the parentheses and shrinks it to 80%.
        // indexOf finds the first parenthesis, so this holds only while the title resource
        // contains no parenthesis of its own.
        int start = title.indexOf("(") + 1;
        int end = title.indexOf(")");
        ss.setSpan(new RelativeSizeSpan(0.8f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(ss);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        inflater = LayoutInflater.from(getActivity());
        mContext = getActivity();
        view = inflater.inflate(R.layout.only_date_picker, null);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        yearWheel = (WheelView) view.findViewById(R.id.yearwheel);
        monthWheel = (WheelView) view.findViewById(R.id.monthwheel);
        dayWheel = (WheelView) view.findViewById(R.id.daywheel);
        textMonthwheel = (TextView) view.findViewById(R.id.textMonthwheel);
        textDaywheel = (TextView) view.findViewById(R.id.textDaywheel);
        textYearwheel = (TextView) view.findViewById(R.id.textYearwheel);
        textYearMonthDivider = (TextView) view.findViewById(R.id.textYearMonthDivider);
        textYearDivider = (TextView) view.findViewById(R.id.textYearDivider);
        textMonthDayDivider = (TextView) view.findViewById(R.id.textMonthDayDivider);
        textDayDivider = (TextView) view.findViewById(R.id.textDayDivider);
        btn_positive = (Button) view.findViewById(R.id.btn_positive);
        btn_negative = (Button) view.findViewById(R.id.btn_negative);

        // 设置文字颜色只在不可滚动状态下
        if (monthItem != 3)
            monthWheel.setVisibleItems(monthItem);
        if (yearItem != 3) {
            yearWheel.setVisibleItems(yearItem);
        }
        // Blocks touch on the year and month wheels and grays their labels; the day wheel is left
        // scrollable.
        if (!isTouchable) {
            setUnWheel();
            setWheelTextColor();
        }

        // Order matters: initContent fills the arrays that initView hands to the adapters, and
        // initView also computes the width used by setContentView below. setDate runs last, so its
        // yyyy-MM-dd parse sets the final wheel positions.
        initContent();
        initView();
        setDate();
        setDayOfWeek();
        // A change of year or month can change the month's length (February, or the 30-day
        // months), so the day list is rebuilt before the title is redrawn.
        yearWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                changeMaxDay();
                setDayOfWeek();
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                changeMaxDay();
                setDayOfWeek();
            }
        });

        // A day change cannot alter the month's length, so only the weekday in the title is
        // refreshed.
        dayWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                setDayOfWeek();
            }
        });
        // Each label and divider forwards its touches to the wheel beside it, so dragging on the
        // text scrolls that wheel.
        setTextTouchEvent(textYearwheel, yearWheel);
        setTextTouchEvent(textYearDivider, yearWheel);
        setTextTouchEvent(textMonthwheel, monthWheel);
        setTextTouchEvent(textYearMonthDivider, monthWheel);
        setTextTouchEvent(textDaywheel, dayWheel);
        setTextTouchEvent(textDayDivider, dayWheel);
        setTextTouchEvent(textMonthDayDivider, dayWheel);

        Dialog dialog = new Dialog(getActivity(), R.style.baseDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The width is four fifths of the screen width, computed in initView; the height wraps the
        // content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * Visible row counts for the month and year wheels; 3 means the wheel keeps its own setting.
     */
    public int monthItem = 3;
    public int yearItem = 3;

    public DateBirthDialog setMonthVisibleItems(int monthItem) {
        this.monthItem = monthItem;
        return this;
    }

    public DateBirthDialog setYearVisibleItems(int yearItem) {
        this.yearItem = yearItem;
        return this;
    }

    public void setWheelTextColor() {
        // Grays the year and month labels to mark those wheels as fixed. It uses views that are
        // found in onCreateDialog, so calling it earlier throws a NullPointerException.
        textYearwheel.setTextColor(getResources().getColor(R.color.gray));
        textMonthwheel.setTextColor(getResources().getColor(R.color.gray));
        yearWheel.setReflesh(true);
        monthWheel.setReflesh(true);
    }

    /**
     * 是否滚动
     *
     * @param isTouch
     */
    public void setTouchable(boolean isTouch) {
        // Wheel blocking reads this flag only in onCreateDialog, but the label listeners check it
        // on every touch.
        this.isTouchable = isTouch;
    }

    /**
     * 禁止滚动WheelView滚动事件
     */
    public void setUnWheel() {
        // Touch listeners that return true consume every event before the wheel sees it, so the
        // year and month wheels cannot be dragged; the day wheel gets no such listener.
        yearWheel.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        monthWheel.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * TextView滑动监听
     *
     * @param textView
     * @param wheelView
     */
    public void setTextTouchEvent(final TextView textView, final WheelView wheelView) {
        textView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With touch disabled, only the day wheel's labels still forward events, which
                // matches setUnWheel leaving that wheel movable; events on all other labels are
                // consumed and dropped.
                if (!isTouchable) {
                    if (wheelView == dayWheel)
                        wheelView.onTouchEvent(event);
                    return true;
                }
                wheelView.onTouchEvent(event);

                return true;
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Parsed with DateUtil's single-argument form; setDate later repositions the wheels with
        // an explicit yyyy-MM-dd parse.
        Date date = DateUtil.timeFormatDate(sTime);
        // Custom button labels replace the layout text only when they are non-empty.
        if (!TextUtils.isEmpty(s_positive)) {
            btn_positive.setText(s_positive);
        }
        if (!TextUtils.isEmpty(s_negative)) {
            btn_negative.setText(s_negative);
        }

        btn_positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result joins the three wheel values with hyphens, with month and day
                // zero-padded as in "05". This branch does not dismiss the dialog.
                if (onPositiveListener != null) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(yearWheel.getCurrentItemValue()).append("-")
                            .append(monthWheel.getCurrentItemValue()).append("-")
                            .append(dayWheel.getCurrentItemValue());
                    onPositiveListener.onClick(sb.toString());
                } else {
                    dismiss();
                }
            }
        });

        btn_negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Four fifths of the screen width; for example, 1080 px gives 864 px. It is computed here
        // because onCreateDialog reads it after initView returns.
        width = getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        yearWheel.setAdapter(new StrericWheelAdapter(yearContent));
        yearWheel.setCurrentValue(DateUtil.getYear(date));
        monthWheel.setAdapter(new StrericWheelAdapter(monthContent));
        monthWheel.setCurrentValue(DateUtil.getMonth(date));
        dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
        dayWheel.setCurrentValue(DateUtil.getDay(date));
    }

    /**
     * Recomputes the number of days for the selected month and year and clamps the day wheel if it
     * now points past that length. It then gives the day wheel a new adapter holding "01" up to
     * the last day. Null or empty wheel values fall back to 1.
     */
    public void changeMaxDay() {
        // 获得年 月 日
        int monthItem, year, day = 1;
        if (monthWheel.getCurrentItemValue() == null || "".equals(monthWheel.getCurrentItemValue())) {
            monthItem = 1;
        } else {
            monthItem = Integer.parseInt(monthWheel.getCurrentItemValue());
        }
        if (yearWheel.getCurrentItemValue() == null || "".equals(yearWheel.getCurrentItemValue())) {
            year = 1;
        } else {
            year = Integer.parseInt(yearWheel.getCurrentItemValue());
        }

        if (dayWheel.getCurrentItemValue() == null || "".equals(dayWheel.getCurrentItemValue())) {
            day = 1;
        } else {
            day = Integer.parseInt(dayWheel.getCurrentItemValue());
        }

        // 记录maxDay
        int maxDay = 31;
        // 用于调整天数adapter
        if (monthItem == 2) {
            // 平年2月28天，闰年29
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                maxDay = 29;
            } else {
                maxDay = 28;
            }
            // For example, day 31 moved into February of a non-leap year becomes 28 before the
            // shorter adapter is set.
            if (day > maxDay) {
                dayWheel.setCurrentValue(Integer.toString(maxDay));
            }
        } else if (monthItem == 4 || monthItem == 6 || monthItem == 9 || monthItem == 11) {
            maxDay = 30;
            if (day > 30) {
                dayWheel.setCurrentValue("30");
            }
        }
        // Rebuilds the shared static array; for example, a maxDay of 30 yields "01" through "30".
        dayContent = new String[maxDay];
        for (int i = 0; i < maxDay; i++) {
            dayContent[i] = String.valueOf(i + 1);
            if (dayContent[i].length() < 2) {
                dayContent[i] = "0" + dayContent[i];
            }
        }
        dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
    }

    /**
     * 初始化滚轮显示的内容
     */
    private void initContent() {
        // Years run from curYear - 70 at index 0 to curYear + 29 at index 99; the offset i + 50 +
        // 20 maps i = -70 to index 0.
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        yearContent = new String[MAX_YEAR];
        for (int i = -70; i < 30; i++) {
            yearContent[i + 50 + 20] = String.valueOf(i + curYear);
        }
        // Months are "01" to "12"; the leading zero keeps the values matching the MM part of
        // yyyy-MM-dd.
        monthContent = new String[12];
        for (int i = 0; i < 12; i++) {
            monthContent[i] = String.valueOf(i + 1);
            if (monthContent[i].length() < 2) {
                monthContent[i] = "0" + monthContent[i];
            }
        }

        // 月 日 时 分初始化
        int monthItem = 1, year = 1, day = 1;
        Date date = new Date();
        if (sTime != null && !"".equals(sTime)) {
            date = DateUtil.timeFormatDate("yyyy-MM-dd", sTime);
            if (DateUtil.getMonth(date) == null || "".equals(DateUtil.getMonth(date))) {
                monthItem = 1;
            } else {
                monthItem = Integer.parseInt(DateUtil.getMonth(date));
            }
            if (DateUtil.getYear(date) == null || "".equals(DateUtil.getYear(date))) {
                year = 1;
            } else {
                year = Integer.parseInt(DateUtil.getYear(date));
            }
            if (DateUtil.getDay(date) == null || "".equals(DateUtil.getDay(date))) {
                day = 1;
            } else {
                day = Integer.parseInt(DateUtil.getDay(date));
            }
        }

        int maxDay = 31;
        // 用于调整天数adapter
        if (monthItem == 2) {
            // 平年2月28天，闰年29
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                maxDay = 29;
            } else {
                maxDay = 28;
            }
            // For February, the day wheel is pointed at the last day of that month.
            dayWheel.setCurrentValue(Integer.toString(maxDay));
        } else if (monthItem == 4 || monthItem == 6 || monthItem == 9 || monthItem == 11) {
            maxDay = 30;
            if (day > 30) {
                dayWheel.setCurrentValue("30");
            }
        }
        // The day list is sized to the month taken from sTime and built the same way as in
        // changeMaxDay.
        dayContent = new String[maxDay];
        for (int i = 0; i < maxDay; i++) {
            dayContent[i] = String.valueOf(i + 1);
            if (dayContent[i].length() < 2) {
                dayContent[i] = "0" + dayContent[i];
            }
        }

        // Hours "00" to "23" and minutes "00" to "59", also kept in shared static arrays.
        hourContent = new String[24];
        for (int i = 0; i < 24; i++) {
            hourContent[i] = String.valueOf(i);
            if (hourContent[i].length() < 2) {
                hourContent[i] = "0" + hourContent[i];
            }
        }

        minuteContent = new String[60];
        for (int i = 0; i < 60; i++) {
            minuteContent[i] = String.valueOf(i);
            if (minuteContent[i].length() < 2) {
                minuteContent[i] = "0" + minuteContent[i];
            }
        }
    }

    /**
     * Callback for the positive button; result is year, month and day joined by hyphens.
     */
    public interface OnCustomListener {
        public abstract void onClick(String result);
    }

    private void setDate() {
        // Runs after initView and overrides the positions it set, using the explicit yyyy-MM-dd
        // pattern.
        Date date = DateUtil.timeFormatDate("yyyy-MM-dd", sTime);
        yearWheel.setCurrentValue(DateUtil.getYear(date));
        monthWheel.setCurrentValue(DateUtil.getMonth(date));
        dayWheel.setCurrentValue(DateUtil.getDay(date));
    }

    public void setTtile(String title) {
        // tvTitle exists only after onCreateDialog, and any later wheel change replaces this text
        // with the weekday title.
        tvTitle.setText(title);
    }
}
