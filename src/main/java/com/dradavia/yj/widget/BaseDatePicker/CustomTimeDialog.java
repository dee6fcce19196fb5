/*
 * Shows a year, month, day, hour and minute picker built from five wheels, and hands the chosen
 * value back as "year-month-day hour:minute" text. The caller sets options through the chained
 * setters before the fragment is shown; onCreateDialog then builds the label arrays (initContent),
 * binds adapters and buttons (initView), moves the wheels to sTime (setDate) and puts the weekday
 * in the title. Moving the year or month wheel rebuilds the day list to that month's length, and
 * any change to year, month or day refreshes the weekday. The label arrays are static, so every
 * instance of this dialog shares them and each dialog creation rebuilds them.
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
 * 自定义的 时间  对话框 ，包含了年月日时分
 */
public class CustomTimeDialog extends DialogFragment {
	public static final int FORMAT_DATA = 1001;
	public static final int FORMAT_TIME = 1002;

	private LayoutInflater inflater;
	private Context mContext;

	/**
	 * Zero-padded labels for each wheel, filled by initContent; changeMaxDay replaces dayContent
	 * whenever the year or month changes.
	 */
	public static String[] yearContent = null;
	public static String[] monthContent = null;
	public static String[] dayContent = null;
	public static String[] hourContent = null;
	public static String[] minuteContent = null;
	
	private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
	private TextView textYearwheel,textMonthwheel,textDaywheel,textHourwheel,textMinuteWheel;
	private TextView textYearDivider,textYearMonthDivider,textMonthDayDivider,textDayDivider;
	private TextView textHourDivider,textHourMinuteDivider;
	private Button btn_positive, btn_negative;
	private TextView tvTitle;
	private String s_positive, s_negative,sTime;

	private View view;
	private int width;
	/**
	 * Size of yearContent: 70 years before the current year plus 30 from it onward.
	 */
	public final int MAX_YEAR = 100;
	private OnCustomListener onPositiveListener = null;

	/**
	 * Set through setTouchable before the dialog is created; when false, onCreateDialog locks the
	 * year and month wheels.
	 */
	public boolean isTouchable = true;
	/**
	 * 3 acts as "leave the WheelView default"; any other value is passed to setVisibleItems.
	 */
	public int monthItem=3;
	public int yearItem=3;
	
	public interface OnCustomListener {
		public void onClick(String preparedTime);
	}

	public CustomTimeDialog() {
		
	}
	


	/**
	 * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0..6; calendar_week
	 * must hold at least seven entries with Sunday first. If time cannot be parsed, the Calendar
	 * keeps the current moment and today's weekday is returned.
	 */
	@SuppressLint("SimpleDateFormat") private String getDayOfWeek(String time, Context context) {
		
		String[] WEEK = context.getResources().getStringArray(R.array.calendar_week);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(time));
		} catch (ParseException e) {
		}
		int nWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		return WEEK[nWeek];
		
	}
	
	private void setDayOfWeek() {
	
		String time = yearWheel.getCurrentItemValue() + "-" + monthWheel.getCurrentItemValue() + "-" + dayWheel.getCurrentItemValue();
		String week = getDayOfWeek(time, mContext);
		String title = mContext.getString(R.string.date_dialog_title) + "(" + week + ")";
		
		SpannableString ss = new SpannableString(title);
		// The span covers only the text between the first "(" and the ")", so the weekday shows at
		// 0.8 size; this relies on date_dialog_title containing no parenthesis of its own.
		int start = title.indexOf("(") + 1;
		int end = title.indexOf(")");
		ss.setSpan(new RelativeSizeSpan(0.8f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvTitle.setText(ss);
		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		inflater = LayoutInflater.from(getActivity());
		mContext = getActivity();
		view = inflater.inflate(R.layout.custom_time_dialog, null);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		yearWheel = (WheelView) view.findViewById(R.id.yearwheel);
		monthWheel = (WheelView) view.findViewById(R.id.monthwheel);
		dayWheel = (WheelView) view.findViewById(R.id.daywheel);
		hourWheel = (WheelView) view.findViewById(R.id.hourwheel);
		minuteWheel = (WheelView) view.findViewById(R.id.minutewheel );
		textMonthwheel = (TextView) view.findViewById(R.id.textMonthwheel);
		textDaywheel = (TextView) view.findViewById(R.id.textDaywheel);
		textYearwheel = (TextView) view.findViewById(R.id.textYearwheel);
		textYearMonthDivider = (TextView) view.findViewById(R.id.textYearMonthDivider);
		textYearDivider = (TextView) view.findViewById(R.id.textYearDivider);
		textMonthDayDivider = (TextView) view.findViewById(R.id.textMonthDayDivider);
		textDayDivider = (TextView) view.findViewById(R.id.textDayDivider);
		textHourDivider = (TextView) view.findViewById(R.id.textHourDivider);
		textHourwheel = (TextView) view.findViewById(R.id.textHourwheel);
		textHourMinuteDivider = (TextView) view.findViewById(R.id.textMinuteDivider);
		textMinuteWheel = (TextView) view.findViewById(R.id.textMinitewheel);
		btn_positive = (Button) view.findViewById(R.id.btn_positive);
		btn_negative = (Button) view.findViewById(R.id.btn_negative);
		// Visible-item counts are applied before the adapters are bound, so the wheels are laid
		// out with them from the start.
		if(monthItem!=3){
			monthWheel.setVisibleItems(monthItem);
		}
		if(yearItem!=3){
			yearWheel.setVisibleItems(yearItem);
		}
		if (!isTouchable){
			setUnWheel();
			setWheelTextColor();
		}
		// Order matters: initContent fills the arrays that initView hands to the adapters, setDate
		// then moves the wheels using the explicit "yyyy-MM-dd HH:mm" pattern, and setDayOfWeek
		// needs the final wheel values.
		initContent();
		initView();		
		setDate();
		setDayOfWeek();
		
		// Year changes affect February's length, so the day list is rebuilt before the weekday is
		// recomputed.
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
		
		dayWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setDayOfWeek();
			}
		});

		// Each label and divider forwards its touches to the wheel next to it, so dragging on the
		// text scrolls that wheel.
		setTextTouchEvent(textYearwheel,yearWheel);
		setTextTouchEvent(textYearDivider, yearWheel);
		setTextTouchEvent(textMonthwheel, monthWheel);
		setTextTouchEvent(textYearMonthDivider, monthWheel);
		setTextTouchEvent(textDaywheel, dayWheel);
		setTextTouchEvent(textDayDivider, dayWheel);
		setTextTouchEvent(textHourDivider, hourWheel);
		setTextTouchEvent(textHourwheel, hourWheel);
		setTextTouchEvent(textHourMinuteDivider, minuteWheel);
		setTextTouchEvent(textMinuteWheel, minuteWheel);
		setTextTouchEvent(textMonthDayDivider, dayWheel);

		Dialog dialog = new Dialog(getActivity(), R.style.baseDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// this.width is only set inside initView (five sixths of the screen width), so initView
		// must have run before this line.
		dialog.setContentView(view, new ViewGroup.LayoutParams(this.width, ViewGroup.LayoutParams.WRAP_CONTENT));		
		return dialog;
	}

	public CustomTimeDialog setMonthVisibleItems(int monthItem) {
		this.monthItem=monthItem;
		return this;
	}
	public CustomTimeDialog setYearVisibleItems(int yearItem) {
		this.yearItem=yearItem;
		return this;
	}
	/**
	 * Greys the year and month labels to match the locked year and month wheels; called only when
	 * isTouchable is false.
	 */
	public void setWheelTextColor() {
	    textYearwheel.setTextColor(getResources().getColor(R.color.gray));
		textMonthwheel.setTextColor(getResources().getColor(R.color.gray));
		yearWheel.setReflesh(true);
		monthWheel.setReflesh(true);
	}

	public void setTouchable(boolean isTouch) {
		this.isTouchable = isTouch;
	}
	/**
	 * Listeners that return true consume every touch, so the year and month wheels can no longer
	 * be scrolled by hand.
	 */
	public void setUnWheel(){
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
	public void setTextTouchEvent(TextView textView, final WheelView wheelView) {
		textView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When locked, only the day wheel still receives touches through its labels; year,
				// month, hour and minute labels swallow the event.
				if (!isTouchable){
					if (wheelView == dayWheel) {
						wheelView.onTouchEvent(event);
					}
				} else {
					wheelView.onTouchEvent(event);
				}
				return true;
			}
		});
	}

	private void initView() {
		
		// An absent time is turned into an empty string before being passed to
		// DateUtil.timeFormatDate.
		if(sTime==null){sTime = "";}
		Date date=DateUtil.timeFormatDate(sTime);
		if (!TextUtils.isEmpty(s_positive)) {
			btn_positive.setText(s_positive);
		}
		if (!TextUtils.isEmpty(s_negative)) {
			btn_negative.setText(s_negative);
		}
		
		btn_positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener set, the dialog stays open and the listener decides whether to
				// dismiss; without one, the positive button just closes it.
				if(onPositiveListener!=null){
					// Builds e.g. "yyyy-MM-dd HH:mm" from the wheel labels, which are already
					// zero-padded, such as month "03" and minute "05".
					StringBuffer sb = new StringBuffer();
					sb.append(yearWheel.getCurrentItemValue()).append("-");
					sb.append(monthWheel.getCurrentItemValue()).append("-");
					sb.append(dayWheel.getCurrentItemValue()).append(" ");
					sb.append(hourWheel.getCurrentItemValue()).append(":");
					sb.append(minuteWheel.getCurrentItemValue());  
					onPositiveListener.onClick(sb.toString());
				}else{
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

		// Computed here because onCreateDialog reads width when it sets the content view after
		// initView returns.
		width = getActivity().getResources().getDisplayMetrics().widthPixels * 5 / 6;
		yearWheel.setAdapter(new StrericWheelAdapter(yearContent));
		yearWheel.setCurrentValue(DateUtil.getYear(date));
		
		monthWheel.setAdapter(new StrericWheelAdapter(monthContent));
		monthWheel.setCurrentValue(DateUtil.getMonth(date));

		dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
		dayWheel.setCurrentValue(DateUtil.getDay(date));
		
		hourWheel.setAdapter(new StrericWheelAdapter(hourContent));
		hourWheel.setCurrentValue(DateUtil.getHours(date));
		minuteWheel.setAdapter(new StrericWheelAdapter(minuteContent));
		minuteWheel.setCurrentValue(DateUtil.getMinutes(date));
	}

	/**
	 * Reads the current month, year and day; missing or empty values fall back to 1, which gives a
	 * 31-day month.
	 */
	public void changeMaxDay() {
		int month=1,year=1,day=1;
		if (monthWheel.getCurrentItemValue() != null
				&& !"".equals(monthWheel.getCurrentItemValue())) {
			month = Integer.parseInt(monthWheel.getCurrentItemValue());
		}
		if (yearWheel.getCurrentItemValue() != null
				&& !"".equals(yearWheel.getCurrentItemValue())) {
			year = Integer.parseInt(yearWheel.getCurrentItemValue());
		}
		if (dayWheel.getCurrentItemValue() != null
				&& !"".equals(dayWheel.getCurrentItemValue())) {
			day = Integer.parseInt(dayWheel.getCurrentItemValue());
		}
		int dayCount = 31;
		if (month == 2) {
			// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400, gives 29
			// days; a year divisible by 100 but not 400 gets 28. A day beyond the new length is
			// moved back to the last valid day before the list is rebuilt.
			dayCount = year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
			if (day > dayCount) {
				dayWheel.setCurrentValue(Integer.toString(dayCount));
			}
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			dayCount = 30;
			if (day > 30) {
				dayWheel.setCurrentValue("30");
			}
		}
		// A new array is built each time, e.g. 30 entries "01".."30" for months 4, 6, 9 and 11,
		// and given to a fresh adapter.
		dayContent = new String[dayCount];
		for (int i = 0; i < dayCount; i++) {
			dayContent[i] = String.valueOf(i + 1);
			if (dayContent[i].length() < 2) {
				dayContent[i] = "0" + dayContent[i];
			}
		}
		dayWheel.setAdapter(new StrericWheelAdapter(dayContent)); 
	}
	
	private void initContent() {
		int curYear=Calendar.getInstance().get(Calendar.YEAR);
		yearContent = new String[MAX_YEAR];
		// i runs from -70 to 29 and the index is 50+20+i, so slot 0 holds curYear-70 and slot 99
		// holds curYear+29, filling all 100 slots in ascending order.
		for(int i=-70;i<30;i++){
			yearContent[MAX_YEAR/2+20+i] = String.valueOf(curYear+i);
		}
		monthContent = new String[12];
		for (int i = 0; i < 12; i++) {
			monthContent[i] = String.valueOf(i + 1);
			if (monthContent[i].length() < 2) {
				monthContent[i] = "0" + monthContent[i];
			}
		}
		// These stay 1 when sTime is empty, so the first day list then has 31 entries whatever
		// today's month is; changeMaxDay shortens it once the year or month wheel moves.
		int month = 1, year = 1, day = 1;
		Date date=new Date();
		if (sTime!=null&&!"".equals(sTime)) {
			date=DateUtil.timeFormatDate("yyyy-MM-dd HH:mm",sTime);
			if (DateUtil.getMonth(date) != null
					&& !"".equals(DateUtil.getMonth(date))) {
				month = Integer.parseInt(DateUtil.getMonth(date));
			}
			if (DateUtil.getYear(date) != null
					&& !"".equals(DateUtil.getYear(date))) {
				year = Integer.parseInt(DateUtil.getYear(date));
			}
			if (DateUtil.getDay(date) != null
					&& !"".equals(DateUtil.getDay(date))) {
				day = Integer.parseInt(DateUtil.getDay(date));
			}
		}

		int dayCount = 31;
		if (month == 2) {
			dayCount = year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
			// For February the day wheel is moved to the month's last day (28 or 29).
			dayWheel.setCurrentValue(Integer.toString(dayCount));
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			dayCount = 30;
			if (day > 30) {
				dayWheel.setCurrentValue("30");
			}
		}
		dayContent = new String[dayCount];
		for (int i = 0; i < dayCount; i++) {
			dayContent[i] = String.valueOf(i + 1);
			if (dayContent[i].length() < 2) {
				dayContent[i] = "0" + dayContent[i];
			}
		}
		// Hours and minutes start at 0, giving "00".."23" and "00".."59", while months and days
		// start at 1.
		hourContent= new String[24];
		for (int i = 0; i < 24; i++) {
			hourContent[i] = String.valueOf(i );
			if (hourContent[i].length() < 2) {
				hourContent[i] = "0" + hourContent[i] ;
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



	public CustomTimeDialog setPositiveText(String s_positive) {
		this.s_positive = s_positive;
		return this;
	}

	public CustomTimeDialog setNegativeText(String s_negative) {
		this.s_negative = s_negative;
		return this;
	}
	public CustomTimeDialog setTime(String sTime) {
		this.sTime = sTime;
		return this;
	}

	/**
	 * Registers the callback that receives the built time string when the positive button is
	 * pressed.
	 */
	public CustomTimeDialog onPositiveListener(OnCustomListener lsnr) {
		this.onPositiveListener = lsnr;
		return this;
	}

	/**
	 * Parses sTime with the full date-and-time pattern and moves all five wheels to its parts; it
	 * runs after initView so the adapters already exist.
	 */
	private void setDate() {
		Date date = DateUtil.timeFormatDate("yyyy-MM-dd HH:mm",sTime);
		yearWheel.setCurrentValue(DateUtil.getYear(date));
		monthWheel.setCurrentValue(DateUtil.getMonth(date));
		dayWheel.setCurrentValue(DateUtil.getDay(date));
		hourWheel.setCurrentValue(DateUtil.getHours(date));
		minuteWheel.setCurrentValue(DateUtil.getMinutes(date));

	}

	/**
	 * tvTitle only exists after onCreateDialog, and any later year, month or day change replaces
	 * this text with the weekday title.
	 */
	public void setTtile(String title) {
		tvTitle.setText(title);
	}
	
}
