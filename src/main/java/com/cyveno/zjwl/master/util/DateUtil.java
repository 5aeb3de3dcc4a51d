package com.cyveno.zjwl.master.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and text conversions; unreadable text gives null.
 */
public class DateUtil {

	/**
	 * Reads "yyyy-MM-dd HH:mm"; a bare "yyyy-MM-dd" gives that day's midnight.
	 */
	public static Date StringToDate(String date) {
		// The longer pattern is tried first. SimpleDateFormat stops reading once the pattern is
		// matched, so any text after a match is ignored.
		Date result = StringToDate(date, "yyyy-MM-dd HH:mm");
		return result != null ? result : StringToDate(date, "yyyy-MM-dd");
	}

	public static Date StringToDate(String date, String format) {
		try {
			// Parsing is lenient by default: a month of 13 rolls into the next year instead of
			// failing.
			return new SimpleDateFormat(format).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String DateToString(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}
}
