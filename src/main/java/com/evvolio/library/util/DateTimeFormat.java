/*
 * Turns schedule strings in the "yyyy-MM-dd HH:mm:ss" pattern into display text. Most helpers go
 * through getFormat, which parses the string to epoch milliseconds and passes a bitwise OR of
 * Android DateUtils flags to DateUtils.formatDateTime. getWeekDay, getMonth and getDay instead
 * choose a SimpleDateFormat pattern and hand it to getSimpleFormat, which parses and then
 * re-formats. SimpleDateFormat patterns use the locale captured once in the constructor, so a
 * later locale change is not seen by an existing instance.
 */
package com.evvolio.library.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeFormat {
	Context mContext;
	Locale mLocale;

	/**
	 * Each DateUtils flag is a separate bit, so the getters below combine them with | to show
	 * several parts at once.
	 */
	int year = DateUtils.FORMAT_SHOW_YEAR;
	int date = DateUtils.FORMAT_SHOW_DATE;
	int weekday = DateUtils.FORMAT_SHOW_WEEKDAY;
	int time = DateUtils.FORMAT_SHOW_TIME;

	/**
	 * Combined with year in getYearWithMonth, this flag drops the day of month so only month and
	 * year remain.
	 */
	int month = DateUtils.FORMAT_NO_MONTH_DAY;
	
	/**
	 * Type selectors are only compared for equality, and the weekday and month sets reuse the same
	 * three values, so either set's FULL, MIDDLE or SHORT constant picks the same width in both
	 * getWeekDay and getMonth.
	 */
	public final static int WEEKDAY_TYPE_FULL = 0x0b;
	public final static int WEEKDAY_TYPE_MIDDLE = 0x0c;
	public final static int WEEKDAY_TYPE_SHORT = 0x0d;

	public final static int MONTH_TYPE_FULL = 0x0b;
	public final static int MONTH_TYPE_MIDDLE = 0x0c;
	public final static int MONTH_TYPE_SHORT = 0x0d;
	public final static int MONTH_TYPE_NUM_FULL = 0x15;
	public final static int MONTH_TYPE_NUM_SHORT = 0x16;
	
	public DateTimeFormat(Context context) {
		mContext = context;
		
		mLocale = Locale.getDefault();
	}

	/**
	 * If parsing fails, the stack trace is printed and date_millis stays 0, so the epoch instant
	 * is formatted rather than null being returned. Example: "2015-09-01 18:00:00" with date |
	 * time gives the month and day followed by 6:00 PM in the device's style.
	 */
	public String getFormat(String schedule, int flags) {
		Date mDate = null;
		long date_millis = 0;
		String finalDateTime = null;
		try {
			SimpleDateFormat simpledateformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", mLocale);
			mDate = simpledateformat.parse(schedule);
			date_millis = mDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		finalDateTime = DateUtils.formatDateTime(mContext, date_millis, flags);

		return finalDateTime;
	}

	/*
	 * 형식 : yyyy
	 */
	public String getYear(String schedule) {
		return getFormat(schedule, year);
	}

	/*
	 * 형식 : MMMM dd
	 */
	public String getDate(String schedule) {
		return getFormat(schedule, date);
	}

	/*
	 * 형식 : 오후 6:00
	 */
	public String getTime(String schedule) {
		return getFormat(schedule, time);
	}

	/*
	 * 형식 : yyyy, MMMM dd
	 */
	public String getYearWithDate(String schedule) {
		return getFormat(schedule, year | date);
	}

	/*
	 * 형식 : MMMM dd, 요일
	 */
	public String getDateWithWeekDay(String schedule) {
		return getFormat(schedule, date | weekday);
	}

	/*
	 * 형식 : yyyy, MMMM dd, 요일
	 */
	public String getYearWithDateAndWeekDay(String schedule) {
		return getFormat(schedule, year | date | weekday);
	}

	/*
	 * 형식 : yyyy, MMMM dd, 요일, 오후 6:00
	 */
	public String getYearWithDateAndWeekDayAndTime(String schedule) {
		return getFormat(schedule, year | date | weekday | time);
	}

	/*
	 * 형식 : MMMM dd, 오후 6:00
	 */
	public String getDateWithTime(String schedule) {
		return getFormat(schedule, date | time);
	}

	/*
	 * 형식 : MMMM dd, 요일, 오후 6:00
	 */
	public String getDateWithWeekDayAndTime(String schedule) {
		return getFormat(schedule, date | weekday | time);
	}

	/*
	 * 형식 : yyyy, MMMM
	 */
	public String getYearWithMonth(String schedule) {
		return getFormat(schedule, year | month);
	}

	/**
	 * Reads schedule with the same fixed input pattern and re-renders it with the caller's format.
	 * On a parse failure mDate stays null and is still passed to format.
	 */
	public String getSimpleFormat(String schedule, SimpleDateFormat format) {
		Date mDate = null;
		SimpleDateFormat simpledateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", mLocale);
		try {
			mDate = simpledateformat.parse(schedule);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return format.format(mDate);
	}
	
	/*
	 * 형식 : 화, 화요일 etc
	 */
	public String getWeekDay(int type, String schedule) {
		SimpleDateFormat format = null;
		
		if(type==WEEKDAY_TYPE_FULL){
			format = new SimpleDateFormat("EEEE", mLocale);
		}else if(type==WEEKDAY_TYPE_MIDDLE){
			format = new SimpleDateFormat("EEE", mLocale);
		}else if(type==WEEKDAY_TYPE_SHORT){
			// Five E letters request the narrowest weekday form, such as a single letter in
			// English.
			format = new SimpleDateFormat("EEEEE", mLocale);
		}else{
			// Any type other than the three weekday constants falls back to the abbreviated form,
			// the same as WEEKDAY_TYPE_MIDDLE.
			format = new SimpleDateFormat("EEE", mLocale);
		}
		return getSimpleFormat(schedule, format);
	}
	
	/*
	 * 형식 : 9월, 09 etc
	 */
	public String getMonth(int type, String schedule){
		SimpleDateFormat format = null;
		
		if(type==MONTH_TYPE_FULL){
			format = new SimpleDateFormat("MMMM", mLocale);
		}else if(type==MONTH_TYPE_MIDDLE){
			format = new SimpleDateFormat("MMM", mLocale);
		}else if(type==MONTH_TYPE_SHORT){
			// MMMMM is the narrow month form; further down, MM pads to two digits (9 gives "09")
			// and M does not (9 gives "9").
			format = new SimpleDateFormat("MMMMM", mLocale);
		}else if(type==MONTH_TYPE_NUM_FULL){
			format = new SimpleDateFormat("MM", mLocale);
		}else if(type==MONTH_TYPE_NUM_SHORT){
			format = new SimpleDateFormat("M", mLocale);
		}
		return getSimpleFormat(schedule, format);
	}
	
	/*
	 * 형식 : 1, 01 etc
	 */
	public String getDay(String schedule) {
		// A single d gives the day without padding, for example 1 rather than 01.
		SimpleDateFormat format = new SimpleDateFormat("d", mLocale);
		return getSimpleFormat(schedule, format);
	}
}
