/*
 * Date display helpers built on SimpleDateFormat and on Calendar in the default time zone.
 */
package com.android.icredit.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示工具
 */
public class DateUtils {

	/** yyyy-MM-dd HH:mm */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	public static boolean isToday(Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar now = Calendar.getInstance();
		// Both year and day-of-year must match; day-of-year alone would count the same date a year
		// ago as today.
		return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}
}
