/*
 * Shows a year and month wheel picker inside a DialogFragment and reports the choice as a
 * "year-month" string. Callers chain the setters before showing the dialog. onCreateDialog then
 * builds the static year and month arrays, binds the adapters and buttons, positions the wheels
 * from sTime parsed as yyyy-MM, and sets a fixed title. The arrays are static, so every instance
 * shares them and rebuilds them on creation. Turning touch off blocks both wheels and their
 * labels.
 */
package com.dradavia.yj.widget.BaseDatePicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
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
 * 年月选择对话框
 */
public class DateYearMonthDialog extends DialogFragment {
    /**
     * Size of yearContent; the loop in initContent from -70 to 29 fills exactly these 100 slots.
     */
    public final int MAX_YEAR = 100;
    private Button btn_positive, btn_negative;
    /**
     * Static, so all instances share and overwrite the same arrays.
     */
    public static String[] yearContent = null;
    public static String[] monthContent = null;
    public static final int FORMAT_DATA = 1001;
    public static final int FORMAT_TIME = 1002;
    private String s_positive, s_negative;
    /**
     * Start value; initContent and setDate parse it with the pattern yyyy-MM.
     */
    private String sTime;
    private Context mContext;
    private LayoutInflater inflater;
    private WheelView yearWheel, monthWheel;
    private TextView textYearwheel, textMonthwheel,
            textYearMonthDivider, textYearDivider, textMonthDayDivider;
    private View view;
    private TextView tvTitle;
    private int width;

    private OnCustomListener onPositiveListener = null;

    /**
     * When false, both wheels and every label ignore touches; the wheel blocking is applied only
     * in onCreateDialog.
     */
    public boolean isTouchable = true;

    /**
     * Public no-argument constructor, which the fragment framework needs when it recreates the
     * dialog.
     */
    public DateYearMonthDialog() {
    }

    public DateYearMonthDialog setPositiveText(final String s_positive) {
        this.s_positive = s_positive;
        return this;
    }

    public DateYearMonthDialog setNegativeText(String s_negative) {
        this.s_negative = s_negative;
        return this;
    }

    public DateYearMonthDialog setTime(String sTime) {
        this.sTime = sTime;
        return this;
    }

    public DateYearMonthDialog onPositiveListener(OnCustomListener lsnr) {
        this.onPositiveListener = lsnr;
        return this;
    }

    @SuppressLint("SimpleDateFormat")
    private String getDayOfWeek(String date, Context context) {
        // Looks up a weekday name: DAY_OF_WEEK runs from 1 for Sunday to 7, so minus one indexes a
        // seven-entry array starting at Sunday. On a parse failure the exception is swallowed and
        // the current day is used.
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
        String date = yearWheel.getCurrentItemValue() + "-" + monthWheel.getCurrentItemValue();
        getDayOfWeek(date, mContext);
        // The title is the plain resource string, with no weekday appended.
        String title = mContext.getString(R.string.date_dialog_title);
        tvTitle.setText(title);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        inflater = LayoutInflater.from(getActivity());
        mContext = getActivity();
        view = inflater.inflate(R.layout.only_year_month_date_picker, null);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        yearWheel = (WheelView) view.findViewById(R.id.yearwheel);
        monthWheel = (WheelView) view.findViewById(R.id.monthwheel);
        textMonthwheel = (TextView) view.findViewById(R.id.textMonthwheel);
        textYearwheel = (TextView) view.findViewById(R.id.textYearwheel);
        textYearMonthDivider = (TextView) view.findViewById(R.id.textYearMonthDivider);
        textYearDivider = (TextView) view.findViewById(R.id.textYearDivider);
        textMonthDayDivider = (TextView) view.findViewById(R.id.textMonthDayDivider);
        btn_positive = (Button) view.findViewById(R.id.btn_positive);
        btn_negative = (Button) view.findViewById(R.id.btn_negative);

        // 设置文字颜色只在不可滚动状态下
        if (monthItem != 3)
            monthWheel.setVisibleItems(monthItem);
        if (yearItem != 3) {
            yearWheel.setVisibleItems(yearItem);
        }
        // Blocks touch on both wheels and grays both labels.
        if (!isTouchable) {
            setUnWheel();
            setWheelTextColor();
        }

        // initContent must run before initView, whose adapters read the arrays and which also sets
        // the width used below. setDate comes last, so its positions are the final ones.
        initContent();
        initView();
        setDate();
        setDayOfWeek();
        // Each year or month change re-reads both wheel values in changeMaxDay and resets the
        // title.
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
        // Labels and dividers forward their touches to the neighbouring wheel, so dragging the
        // text scrolls it.
        setTextTouchEvent(textYearwheel, yearWheel);
        setTextTouchEvent(textYearDivider, yearWheel);
        setTextTouchEvent(textMonthwheel, monthWheel);
        setTextTouchEvent(textYearMonthDivider, monthWheel);

        Dialog dialog = new Dialog(getActivity(), R.style.baseDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The width comes from initView as four fifths of the screen width; the height wraps the
        // content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * Visible row counts for the wheels; 3 leaves each wheel's own setting in place.
     */
    public int monthItem = 3;
    public int yearItem = 3;

    public DateYearMonthDialog setMonthVisibleItems(int monthItem) {
        this.monthItem = monthItem;
        return this;
    }

    public DateYearMonthDialog setYearVisibleItems(int yearItem) {
        this.yearItem = yearItem;
        return this;
    }

    public void setWheelTextColor() {
        // Uses views that are found in onCreateDialog, so calling this earlier throws a
        // NullPointerException.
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
        this.isTouchable = isTouch;
    }

    /**
     * 禁止滚动WheelView滚动事件
     */
    public void setUnWheel() {
        // Returning true consumes every touch before the wheel can scroll.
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
                // With touch disabled, the labels still consume events but forward none, so
                // neither wheel moves.
                if (isTouchable)
                    wheelView.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Parsed with DateUtil's single-argument form; setDate afterwards repositions both wheels
        // using yyyy-MM.
        Date date = DateUtil.timeFormatDate(sTime);
        if (!TextUtils.isEmpty(s_positive)) {
            btn_positive.setText(s_positive);
        }
        if (!TextUtils.isEmpty(s_negative)) {
            btn_negative.setText(s_negative);
        }

        btn_positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result joins the year and the zero-padded month with a hyphen, as in a value
                // ending "-03". This branch leaves the dialog open.
                if (onPositiveListener != null) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(yearWheel.getCurrentItemValue()).append("-")
                            .append(monthWheel.getCurrentItemValue());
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
        // Four fifths of the screen width, for example 864 px on a 1080 px screen; onCreateDialog
        // reads it after this method returns.
        width = getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        yearWheel.setAdapter(new StrericWheelAdapter(yearContent));
        yearWheel.setCurrentValue(DateUtil.getYear(date));
        monthWheel.setAdapter(new StrericWheelAdapter(monthContent));
        monthWheel.setCurrentValue(DateUtil.getMonth(date));
    }

    public void changeMaxDay() {
        // 获得年 月
        int monthItem, year;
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
    }

    /**
     * 初始化滚轮显示的内容
     */
    private void initContent() {
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        yearContent = new String[MAX_YEAR];
        // Index 0 holds curYear - 70 and index 99 holds curYear + 29; adding 70 to i maps -70 to
        // slot 0.
        for (int i = -70; i < 30; i++) {
            yearContent[i + 50 + 20] = String.valueOf(i + curYear);
        }
        monthContent = new String[12];
        // Months "01" to "12", zero-padded to fit the MM part of yyyy-MM.
        for (int i = 0; i < 12; i++) {
            monthContent[i] = String.valueOf(i + 1);
            if (monthContent[i].length() < 2) {
                monthContent[i] = "0" + monthContent[i];
            }
        }

        // 年 月 日初始化
        int monthItem, year, day = 1;
        Date date = new Date();
        if (sTime != null && !"".equals(sTime)) {
            date = DateUtil.timeFormatDate("yyyy-MM", sTime);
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
    }

    /**
     * Callback for the positive button; receives year and month joined by a hyphen.
     */
    public interface OnCustomListener {
        void onClick(String result);
    }

    private void setDate() {
        // Runs after initView, so these positions win; the parse uses yyyy-MM to match the result
        // format.
        Date date = DateUtil.timeFormatDate("yyyy-MM", sTime);
        yearWheel.setCurrentValue(DateUtil.getYear(date));
        monthWheel.setCurrentValue(DateUtil.getMonth(date));
    }

    public void setTtile(String title) {
        // tvTitle is assigned only in onCreateDialog, and every later wheel change resets the
        // title to the resource string.
        tvTitle.setText(title);
    }
}
