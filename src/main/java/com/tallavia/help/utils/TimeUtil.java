/*
 * Parses text into a Calendar using a given pattern.
 */
package com.tallavia.help.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间工具类
 */
public class TimeUtil {

	/**
	 * The date read with the given pattern, or null when the text does not parse.
	 */
	public static Calendar toCalendarFromStringDate(String date, String pattern) {
		try {
			Calendar calendar = Calendar.getInstance();
			// Parsing uses the default locale and time zone; an invalid pattern throws instead of
			// returning null.
			calendar.setTime(new SimpleDateFormat(pattern).parse(date));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}
}
