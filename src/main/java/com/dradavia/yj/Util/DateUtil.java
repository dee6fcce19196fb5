/*
 * Static date and time helpers that convert between epoch milliseconds, Date objects and strings
 * in fixed patterns such as yyyy-MM-dd and yyyy/MM/dd HH:mm, build lists of dates, months and
 * years for display, and throttle repeated clicks. Many parsers fall back to the current time when
 * the text does not match, while formartDate and formartDate2Seconds return null instead. The week
 * and month boundary helpers build on formartDate. Each method that formats with SimpleDateFormat
 * creates its own instance, so the only shared state is lastClickTime, which only
 * isFastDoubleClick reads and writes; patterns and Calendar use the device's default zone and
 * locale.
 */
package com.dradavia.yj.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	/**
	 * Time of the last click that isFastDoubleClick accepted, in epoch milliseconds; it starts at
	 * 0, so the very first click is always accepted.
	 */
	private static long lastClickTime;
	/**
	 * 毫秒数字符串转成Date，解析失败时返回当前时间.
	 * 
	 * @param d
	 */
	public static Date LongFormatDate(String d) {
		Date outDate;
		try {
			// Any failure, such as a null or non-numeric string or one beyond long range, is
			// caught below and yields the current time.
			long t_long = Long.parseLong(d);
			outDate = new Date(t_long);
		} catch (Exception e) {
			outDate = new Date();
		}
		return outDate;
	}

	public static String getCurrentSystenDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	/*
	 * 获取给定的月份的第一天
	 */
	public static String getMouthStart(String currentData) {
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		// formartDate yields null for empty or non-yyyy-MM-dd input, so callers need to pass a
		// parseable day; the time of day stays at midnight from that parse.
		cal.setTime(formartDate(currentData));
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return dateFormater.format(cal.getTime());
	}

	// 获取当前月份的最后一天
	public static String getMouthEnd(String currentData) {
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();

		cal.setTime(formartDate(currentData));
		// getActualMaximum reflects the month and year set above, so February gives 29 in a leap
		// year and 28 otherwise, and April gives 30.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return dateFormater.format(cal.getTime());
	}

	// 获取指定日周的第一天
	public static String getWeekStart(String currentData) {
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(formartDate(currentData));
		// Weeks run Sunday to Saturday whatever the default locale's first day, so the start is
		// Sunday of that week.
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return dateFormater.format(cal.getTime());
	}

	// 获取指定日周的最后一天
	public static String getWeekEnd(String currentData) {
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();

		cal.setTime(formartDate(currentData));
		// The maximum DAY_OF_WEEK is Saturday, so this is the Saturday of the same Sunday-first week.
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		cal.set(Calendar.DAY_OF_WEEK, cal.getActualMaximum(Calendar.DAY_OF_WEEK));
		return dateFormater.format(cal.getTime());
	}

	/**
	 * 得到当前年月 yyyy-MM
	 */
	public static String getCurrentSystenMouth() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	public static String getSystenMouth() {
		SimpleDateFormat formatter = new SimpleDateFormat("MM");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	public static int getYear() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}

	public static int getMonth() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so January returns 0, unlike getSystenMouth, which returns
		// the one-based "MM" text.
		return calendar.get(Calendar.MONTH);
	}

	public static int getDate() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 转换成时间戳 默认格式为：yyyy/MM/dd HH:mm
	 */
	public static Long DateFormatLong(String date) {
		String format = "yyyy/MM/dd HH:mm";
		// Delegates to the two-argument form, so text that does not match the pattern returns the
		// current time rather than failing.
		return DateFormatLong(format, date);
	}

	public static Long DateFormatLongNew(String date) {
		String format = "yyyy-MM-dd";
		return DateFormatLong(format, date);
	}

	/**
	 * 按指定格式将字符串转为时间戳，解析失败时返回当前时间
	 * 
	 * @param format
	 * @param date
	 */
	public static Long DateFormatLong(String format, String date) {
		Long mDate = null;
		try {
			DateFormat dft = new SimpleDateFormat(format);
			Date dt = dft.parse(date);
			mDate = dt.getTime();
		} catch (ParseException e) {
			// Only ParseException is handled here, and the caller then gets the current time,
			// which looks the same as a real timestamp of now.
			mDate = new Date().getTime();
		}
		return mDate;
	}

	/**
	 * 字符串转日期 默认格式 yyyy/MM/dd HH:mm
	 * 
	 * @param dateStr
	 */
	public static Date timeFormatDate(String dateStr) {
		String format = "yyyy/MM/dd HH:mm";
		return timeFormatDate(format, dateStr);
	}
	/**
	 * 字符串转日期 默认格式 HH:mm
	 * 
	 * @param dateStr
	 */
	public static Date timeFormatDate1(String dateStr) {
		String format = "HH:mm";
		// Only hour and minute are parsed, so the result carries the epoch's first day as its
		// date.
		return timeFormatDate(format, dateStr);
	}
	/**
	 * 格式化date
	 * 
	 * @param format
	 * @param dateStr
	 */
	public static Date timeFormatDate(String format, String dateStr) {
		Date date = null;
		try {
			DateFormat dft = new SimpleDateFormat(format);
			// A null string is parsed as empty text, which fails and falls through to the current
			// time below.
			date = dft.parse(dateStr == null ? "" : dateStr);
		} catch (ParseException e) {
			date = new Date();
		}
		return date;
	}

	/**
	 * 时间戳转字符串 （默认格式 yyyy/MM/dd HH:mm）
	 */
	public static String timeFormatString(Long time) {
		String format = "yyyy/MM/dd HH:mm";
		return timeFormatString(format, time);
	}
	/**
	 * 时间戳转字符串 （默认格式 HH:mm）
	 */
	public static String timeFormatString1(Long time) {
		String format = "HH:mm";
		return timeFormatString(format, time);
	}

	public static String timeFormatString(String format, Long time) {
		DateFormat dft = new SimpleDateFormat(format);
		String str = null;
		try {
			// DateFormat.format(Object) treats a Number as epoch milliseconds; a null Long is
			// neither Date nor Number and raises IllegalArgumentException, so the current time is
			// formatted instead.
			str = dft.format(time);
		} catch (IllegalArgumentException e) {
			str = dft.format(new Date());
		}
		return str;
	}

	/**
	 * 获取 yyyy 类型
	 * 
	 * @param date
	 */
	public static String getYear(Date date) {
		DateFormat f = new SimpleDateFormat("yyyy");
		return f.format(date);
	}

	/**
	 * 获取 MM 类型
	 * 
	 * @param date
	 */
	public static String getMonth(Date date) {
		DateFormat f = new SimpleDateFormat("MM");
		return f.format(date);
	}

	/**
	 * 获取 dd 类型
	 * 
	 * @param date
	 */
	public static String getDay(Date date) {
		DateFormat f = new SimpleDateFormat("dd");
		return f.format(date);
	}

	/**
	 * 获取小时
	 * 
	 * @param date
	 */
	public static String getHours(Date date) {
		DateFormat f = new SimpleDateFormat("HH");
		return f.format(date);
	}

	/**
	 * 获取分钟
	 * 
	 * @param date
	 */
	public static String getMinutes(Date date) {
		DateFormat f = new SimpleDateFormat("mm");
		return f.format(date);
	}

	/**
	 * 获取时分秒 HH:mm:ss
	 * 
	 * @param date
	 */
	public static String getHMS(String date) {
		DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date da = null;
		try {
			da = f.parse(date);
		} catch (ParseException e) {
			da = new Date();
		}
		// %tT prints HH:mm:ss; text without seconds does not match the pattern and so shows the
		// current time instead.
		return String.format("%tT", da);
	}

	/**
	 * 返回时分
	 * 
	 * @param date
	 */
	public static String getHM(String date) {
		DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date da = null;
		try {
			da = f.parse(date);
		} catch (ParseException e) {
			da = new Date();
		}
		// %tR prints hours and minutes only, as HH:mm.
		return String.format("%tR", da);
	}

	/**
	 * 获取时分秒 HH:mm:ss
	 * 
	 * @param date
	 */
	public static String getHMS(Date date) {
		return String.format("%tT", date);
	}

	/**
	 * 获取年月日 时分秒 yyyy-MM-dd HH:mm:ss
	 * 
	 * @param date
	 */
	public static String getYMDHMS(Date date) {
		// %tF gives yyyy-MM-dd and %tT gives HH:mm:ss, joined by a single space.
		return String.format("%tF", date) + " " + String.format("%tT", date);
	}

	/**
	 * 返回年月日 yyyy-MM-dd
	 * 
	 * @param date
	 */
	public static String StringGetYMD(String date) {
		DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date da = null;
		try {
			da = f.parse(date);
		} catch (ParseException e) {
			da = new Date();
		}
		return String.format("%tF", da);
	}

	public static String formatLongToTimeStr(Long l) {
		int hour = 0;
		int minute = 0;
		int second = 0;
		// Milliseconds become whole seconds, dropping the remainder. Example: 3725000 ms gives
		// 3725 s, split into 62 min 5 s, then 1 h 2 min, so the result is "01:02:05"; hours are
		// not capped at 99.
		second = l.intValue() / 1000;

		if (second >= 60) {
			minute = second / 60; // 取整
			second = second % 60; // 取余
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}
		return (getTwoLength(hour) + ":" + getTwoLength(minute) + ":" + getTwoLength(second));
	}

	/**
	 * Pads values below 10 with one leading zero, so 7 becomes "07" and 12 stays "12".
	 */
	private static String getTwoLength(final int data) {
		if (data < 10) {
			return "0" + data;
		} else {
			return "" + data;
		}
	}

	/**
	 * 返回年月日 yyyy-MM-dd
	 * 
	 * @param date
	 */
	public static String StringGetYMD(Date date) {
		return String.format("%tF", date);
	}

	/**
	 * 获取时间戳类型 格式(yyyy-MM-dd)
	 */
	public static Long DateFormatLongOther(String date) {
		String format = "yyyy-MM-dd";
		return DateFormatLong(format, date);
	}

	public static long getCurrentTimeLong() {
		String format = "yyyy-MM-dd";
		// Formatting today as yyyy-MM-dd and parsing it back drops the time of day, giving
		// midnight of the current day in the default zone.
		return DateFormatLong(format, getCurrentSystenDate());
	}

	public static long getLongCurrentTime(String strCurrentTime) {
		// 将保存的字符串时间转换成毫秒数，为空或解析失败时返回当前时间
		long currentTime = System.currentTimeMillis();
		if (strCurrentTime != null && !"".equals(strCurrentTime)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date date = sdf.parse(strCurrentTime);
				currentTime = date.getTime();
			} catch (Exception e) {
			}

		}

		return currentTime;
	}

	public static long getLongRequestTime(String strCurrentTime) {
		// 将保存的字符串时间转换成毫秒数，为空或解析失败时返回当前时间
		long currentTime = System.currentTimeMillis();
		if (strCurrentTime != null && !"".equals(strCurrentTime)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date saved_date = sdf.parse(strCurrentTime);
				currentTime = saved_date.getTime();

			} catch (Exception e) {
			}

		}
		return currentTime;
	}

	/**
	 * 判断给定日期距今是否不足36小时
	 * 
	 * @param weddingday yyyy-MM-dd
	 */

	public static boolean isInToday(String weddingday) {
		long currentTime = System.currentTimeMillis();
		// 获取请求的毫秒数
		long requestTime = DateUtil.getLongRequestTime(weddingday);
		// Whole hours elapsed since midnight of the given day, truncated toward zero.
		long timeString1 = (currentTime - requestTime) / (60 * 60 * 1000);
		// The test amounts to fewer than 36 elapsed hours: a day whose midnight was 30 hours ago
		// gives 6 < 12 and returns true, one 40 hours ago gives 16 and returns false. A future day
		// gives a negative count and returns true, as does empty or unparseable text, because
		// getLongRequestTime then returns now.
		if ((timeString1 - 24) < 12) {
			return true;
		}
		return false;
	}

	@SuppressLint("SimpleDateFormat")
	public static Date formartDate(String DateValue) {
		Date dateResult = null;
		// Null or empty input and parse failures both end with null, so callers get null whenever
		// the text is not yyyy-MM-dd.
		if (!TextUtils.isEmpty(DateValue)) {
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");// 格式化时间，转化为符合格式的字符串，这里有可能出错
			try {
				dateResult = formater.parse(DateValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dateResult;
	}

	/**
	 * 计算两个日期之间相差的天数
	 * 
	 * @param startData
	 * @param endData
	 * @throws ParseException
	 * @throws ParseException
	 */
	@SuppressLint("SimpleDateFormat")
	public static int stringDaysBetween(String startData, String endData) throws ParseException, ParseException {
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		// Unlike most parsers in this class, an unparseable start or end date is not caught and
		// reaches the caller as ParseException.
		cal.setTime(myFormatter.parse(startData));
        long time1 = cal.getTimeInMillis();
        cal.setTime(myFormatter.parse(endData));
        long time2 = cal.getTimeInMillis();
        // Rounding the millisecond gap absorbs days of 23 or 25 hours around daylight-saving
        // shifts, so consecutive calendar days still come out as 1.
        long between_days=Math.round((double) (time2 - time1) / (1000 * 3600 * 24));
        int days = Integer.parseInt(String.valueOf(between_days));
        // The count includes both ends: days one apart give 2 and the same day gives 1, while a
        // start one day after the end gives -1 and then -2.
        if (days < 0) {
        	days--; 
		}else{
			days = Integer.parseInt(String.valueOf(between_days)) + 1;
		}
        return days;
	}

	@SuppressLint("SimpleDateFormat")
	public static Date formartDate2Seconds(String DateValue) {
		Date dt = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 格式化时间，转化为符合格式的字符串，这里有可能出错
		try {
			dt = df.parse(DateValue);
			return dt;
		} catch (ParseException e) {
			e.printStackTrace();
			// Unlike the parsers that fall back to now, a mismatch here yields null, so callers
			// must check for it.
			return null;
		}
	}

	public static List<Date> findDates(Date dBegin, Date dEnd) {
		List<Date> lDate = new ArrayList<Date>();
		// dBegin itself is always the first element, even when dEnd is not after it.
		lDate.add(dBegin);
		Calendar calBegin = Calendar.getInstance();
		// 使用给定的 Date 设置此 Calendar 的时间
		calBegin.setTime(dBegin);
		Calendar calEnd = Calendar.getInstance();
		// 使用给定的 Date 设置此 Calendar 的时间
		calEnd.setTime(dEnd);
		// 测试此日期是否在指定日期之后
		while (dEnd.after(calBegin.getTime())) {
			// 根据日历的规则，为给定的日历字段添加或减去指定的时间量
			calBegin.add(Calendar.DAY_OF_MONTH, 1);
			// Steps keep dBegin's time of day, and the loop stops only once a step reaches or
			// passes dEnd, so the last element can lie after dEnd. Example: begin at midnight of
			// day 1 and end at noon of day 3 gives day 1, day 2, day 3 and day 4, all at midnight.
			lDate.add(calBegin.getTime());
		}
		return lDate;
	}

	/**
	 * 时间转化成 英文月份 年份
	 * 
	 * @param context
	 * @param year
	 * @param months
	 */
	public static String convertYearAndMonth(Context context, String year, String months) {
		String theMonth = "";
		// Any language code ending in "en" takes the English branch; months must be numeric text
		// since parseInt throws NumberFormatException otherwise, and a value outside 1 to 12
		// leaves the month name empty.
		if (context.getResources().getConfiguration().locale.getLanguage().endsWith("en")) {
			String covMonth = "";
			switch (Integer.parseInt(months)) {
			case 1:
				covMonth = "Jan";
				break;
			case 2:
				covMonth = "Feb";
				break;
			case 3:
				covMonth = "Mar";
				break;
			case 4:
				covMonth = "Apr";
				break;
			case 5:
				covMonth = "May";
				break;
			case 6:
				covMonth = "June";
				break;
			case 7:
				covMonth = "July";
				break;
			case 8:
				covMonth = "Aug";
				break;
			case 9:
				covMonth = "Sept";
				break;
			case 10:
				covMonth = "Oct";
				break;
			case 11:
				covMonth = "Nov";
				break;
			case 12:
				covMonth = "Dec";
				break;
			}
			theMonth = covMonth + " " + year;
		} else {
			// The month is used as passed, with no zero padding, so "3" yields the year followed
			// by 年3月.
			theMonth = year + "年" + months + "月";
		}

		return theMonth;
	}

	/**
	 * 时间转化成 英文月份 年份
	 * 
	 * @param context
	 * @param year
	 * @param months
	 */
	public static String convertYearMonth(Context context, String year, String months) {
		String theMonth = "";
		if (context.getResources().getConfiguration().locale.getLanguage().endsWith("en")) {
			String covMonth = "";
			switch (Integer.parseInt(months)) {
			case 1:
				covMonth = "Jan";
				break;
			case 2:
				covMonth = "Feb";
				break;
			case 3:
				covMonth = "Mar";
				break;
			case 4:
				covMonth = "Apr";
				break;
			case 5:
				covMonth = "May";
				break;
			case 6:
				covMonth = "June";
				break;
			case 7:
				covMonth = "July";
				break;
			case 8:
				covMonth = "Aug";
				break;
			case 9:
				covMonth = "Sept";
				break;
			case 10:
				covMonth = "Oct";
				break;
			case 11:
				covMonth = "Nov";
				break;
			case 12:
				covMonth = "Dec";
				break;
			}
			theMonth = covMonth + " " + year;
		} else {
			// Only this non-English branch differs from convertYearAndMonth: a month below 10 gets
			// a zero inserted before the text as given, so "3" becomes year-03.
			if (Integer.valueOf(months).intValue() < 10) {
				theMonth = year + "-0" + months;
			} else {
				theMonth = year + "-" + months;
			}
		}

		return theMonth;
	}

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A gap of 800 ms or more, or a zero or negative gap after a clock change, counts as a new
		// click.
		if (0 < timeD && timeD < 800) {
			return true;
		}
		// Only accepted clicks move the reference time, so in a burst of rapid taps each one is
		// rejected until 800 ms have passed since the last accepted tap.
		lastClickTime = time;
		return false;
	}

	/**
	 * 获取当前时间字符串
	 */
	public static String getCurrentTime() {
		return getTimeByType("yyyy-MM-dd");
	}

	public static String getTimeByType(String type) {
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(type);
		String currentTime = simpleDateFormat.format(date);
		return currentTime;
	}

	/**
	 * 获取今天是本周的第几天（周一为0，周日为6）
	 */
	public static int getCurrentWeek() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 2 gives Monday 0
		// through Saturday 5 and Sunday -1.
		int currentDay = cal.get(Calendar.DAY_OF_WEEK) - 2;
		// 周日时结果为-1，放到最后
		if (currentDay == -1) {
			currentDay = 6;
		}
		return currentDay;
	}

	/**
	 * 从给定年月起往前取5个月，按 convertYearAndMonth 格式返回
	 */
	public static List<String> getAllDate(int currentYear, int currentMonth,
			Context context) {
		// 时间轴
		List<String> allList = new ArrayList<String>();
		// 当前时间
		int defYear = currentYear;
		// currentMonth is expected one-based (1 to 12) because convertYearAndMonth maps those
		// values; getMonth() in this class is zero-based and would need 1 added.
		int defMonth = currentMonth;
		for (int i = 0; i < 5; i++) {
			// The first entry is the given month itself and each later pass steps back one month.
			// Example: month 2 of year Y gives Y/2, Y/1, then Y-1/12, Y-1/11, Y-1/10.
			if (i != 0) {
				// 判断月份，如果是1月，那么就取上一年的12月
				if (defMonth == 1) {
					defYear--;
					defMonth = 12;
				} else {
					defMonth--;
				}
			}
			allList.add(convertYearAndMonth(context, String.valueOf(defYear),
					String.valueOf(defMonth)));
		}
		return allList;
	}
	
	/**
	 * 从给定年月起往前取5个月，按 convertYearMonth 格式返回
	 */
	public static List<String> getDate(int currentYear, int currentMonth,
			Context context) {
		// 时间轴
		List<String> allList = new ArrayList<String>();
		// 当前时间
		int defYear = currentYear;
		// Same five-month walk as getAllDate, differing only in formatting each entry through
		// convertYearMonth.
		int defMonth = currentMonth;
		for (int i = 0; i < 5; i++) {
			if (i != 0) {
				// 判断月份，如果是1月，那么就取上一年的12月
				if (defMonth == 1) {
					defYear--;
					defMonth = 12;
				} else {
					defMonth--;
				}
			}
			allList.add(convertYearMonth(context, String.valueOf(defYear),
					String.valueOf(defMonth)));
		}
		return allList;
	}

	/**
	 * 将日期2017-11-11转化成： 2017年11月11日
	 */
	public static String convertDateToChina(String reservedetailDate) {
		if (reservedetailDate == null) {
			reservedetailDate = "";
		} else if (reservedetailDate.contains("-")) {
			try {
				String[] dateStr = reservedetailDate.split("-");
				// Fewer than three parts leaves the text unchanged, and parts after the third are
				// dropped.
				if (dateStr.length >= 3) {
					reservedetailDate = dateStr[0] + "年" + dateStr[1] + "月" + dateStr[2] + "日";
				}
			} catch (Exception e) {
			}
		}
		return reservedetailDate;
	}

	/**
	 * yyyy-MM-dd 转 MM-dd
	 * 
	 * @param reservedetailDate
	 */
	public static String covertDateToMouth(String reservedetailDate) {
		try {
			DateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
			Date dt = dft.parse(reservedetailDate);
			DateFormat f = new SimpleDateFormat("MM-dd");
			// On any exception, including null or mismatched input, the original string is
			// returned unchanged.
			reservedetailDate = f.format(dt);
		} catch (Exception e) {
		}
		return reservedetailDate;
	}

	public static List<String> getPreFiveYear(int currentYear) {
		List<String> allList = new ArrayList<String>();
		// Five entries: the given year first, then the four before it, each followed by 年.
		allList.add(currentYear + "年");
		for (int i = 0; i < 4; i++) {
			currentYear--;
			allList.add(currentYear + "年");
		}
		return allList;
	}
	
	public static String toTime(int time) {
		 
		// Unlike formatLongToTimeStr, hours are dropped: 3725000 ms gives 3725 s, that is 62 min
		// and 5 s, and minute %= 60 leaves "02:05".
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

}
