/*
 * Formats and parses "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" strings and compares such strings by
 * their parsed millisecond values. Each method builds its own SimpleDateFormat, so no formatter is
 * shared between threads. Parse failures are printed and become false for the checks and 0 for the
 * millisecond helpers, and getNextDay and getPreviousDay then use that 0 as their base.
 */
package com.cn.xm.yunluhealth.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 * 
 */
public class DateUtil {

	/**
	 * 获取当前日期
	 * 
	 * @return
	 */
	public static String getCurrentDate() {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

		return format.format(new Date());
	}

	/**
	 * 获取当前日期时间
	 * 
	 * @return
	 */
	public static String getCurrentDateTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		return format.format(new Date());
	}

	/**
	 * 格式化日期
	 * 
	 * @return
	 */
	public static String formatDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		return format.format(date);
	}

	/**
	 * 格式化日期时间
	 * 
	 * @return
	 */
	public static String formatDateTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);

		return format.format(date);
	}

	/**
	 * 转换日期字符串为日期对象
	 * 
	 * @param date
	 *            日期字符串
	 * @return Date指定的日期，转换失败为null
	 */
	public static Date parseDate(String date) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);

		Date parseDate = null;
		try {
			parseDate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parseDate;
	}

	/**
	 * 获取指定日期星期
	 * 
	 * @param date
	 * @return
	 */

	public static String getWeekdayName(Date date) {

		String[] WEEKDAY_NAME = { "天", "一", "二", "三", "四", "五", "六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday maps to index 0, "天",
		// giving "周天".
		return "周" + WEEKDAY_NAME[weekday - 1];
	}

	/**
	 * 获取指定日期的相对时间
	 * 
	 * @param date
	 * @return
	 */
	public static String getRelativeTime(Date date) {

		String result = "刚刚";
		// Whole minutes elapsed, truncated. Example: 90 minutes ago gives 90; 90 / 60 = 1, so not
		// the minutes case; 90 / 60 / 24 = 0, so "1小时前". 30 minutes gives "30分钟前", a future date
		// gives a negative value and "刚刚", and a day or more falls through to the full date
		// format.
		long datetime = (Calendar.getInstance().getTimeInMillis() - date.getTime()) / 1000 / 60;

		if (datetime <= 0) {

			result = "刚刚";

		} else if (datetime / 60 <= 0) {

			result = datetime + "分钟前";

		} else if (datetime / 60 / 24 <= 0) {

			result = datetime / 60 + "小时前";

		} else {

			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",Locale.CHINA);

			result = format.format(date);
		}

		return result;
	}
	/**
	 * 判断第一个时间是否晚于第二个时间（精确到分钟）
	 * 
	 * @param timeStr 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isAfterMinute(String timeStr, String currDate) {
		boolean isAfter = false;
		// Without a locale the device default is used; DateFormat.parse stops at the end of the
		// pattern, so trailing seconds are ignored and the comparison works to the minute; true
		// only when the first time is strictly later.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date past = format.parse(timeStr);
			Date now = format.parse(currDate);
			
			LogUtil.logMessage("expiredTime:  " + timeStr + "    currDateTime:"+ currDate);
			if (past.getTime() > now.getTime()) {
				isAfter = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAfter;
	}
	/**
	 * 判断第一个时间是否不晚于第二个时间（精确到秒）
	 * 
	 * @param timeStr 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isNotAfterSecond(String timeStr, String currDate) {
		boolean isAfter = false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date past = format.parse(timeStr);
			Date now = format.parse(currDate);
			
			LogUtil.logMessage("expiredTime:  " + timeStr + "    currentTime:"+ currDate);
			// Equal times count as true here.
			if (past.getTime() <= now.getTime()) {
				isAfter = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAfter;
	}
	
	/**
	 * 判断是否是今天或过去的日期 
	 * 
	 * @param timeStr 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isPastDate(String timeStr) {
		boolean isAfter = false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date now = format.parse(getCurrentDate());
			Date past = format.parse(timeStr);
			// Both sides reduce to midnight of their day, so any date of today compares equal and
			// returns true.
			if (now.getTime() >= past.getTime()) {
				isAfter = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAfter;
	}
	

	@SuppressLint("SimpleDateFormat")
	public static boolean isAtLeastFiveMinutesLater(String past, String future) {
		boolean isAfter = false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date pastTime = format.parse(past);
			Date futureTime = format.parse(future);

			// 5 * 60 * 1000 = 300000 ms: with future at 10:00:00, past at 10:05:00 gives true and
			// 10:04:59 gives false.
			if (pastTime.getTime()	>= (futureTime.getTime() + 5 * 60 * 1000)) {
				isAfter = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAfter;
	}
	
	
	@SuppressLint("SimpleDateFormat")
	public static long parseDateTimeMillis(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long millis = 0;
		try {
			millis = format.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static long parseDateMillis(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		long millis = 0;
		try {
			millis = format.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}
	
	public static String getNextDay(String currentDate) {
		long millis = parseDateMillis(currentDate, "yyyy-MM-dd");
		// Adds exactly 24 hours of milliseconds to the parsed local midnight and reformats, so
		// ends of months and years roll over through the formatter.
		return formatDate(new Date(millis + 24 * 60 * 60 * 1000));
	}
	
	public static String getPreviousDay(String currentDate) {
		long millis = parseDateMillis(currentDate, "yyyy-MM-dd");
		return formatDate(new Date(millis - 24 * 60 * 60 * 1000));
	}
}
