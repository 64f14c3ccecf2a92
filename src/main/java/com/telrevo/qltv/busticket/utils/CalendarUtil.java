/*
 * Formats Calendar days as text.
 */
package com.telrevo.qltv.busticket.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarUtil {

	private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/** The day in the SimpleDateFormat pattern, e.g. "yyyy-MM-dd". */
	public static String getDayString(Calendar calendar, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
		// Uses the calendar's own time zone, so the text shows the calendar's day.
		dateFormat.setTimeZone(calendar.getTimeZone());
		return dateFormat.format(calendar.getTime());
	}

	public static String getWeekDay(Calendar calendar) {
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so Sunday maps to index 0.
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
