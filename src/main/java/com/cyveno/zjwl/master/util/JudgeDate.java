package com.cyveno.zjwl.master.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期判断与格式化
 * 
 */
public class JudgeDate {
	/**
	 * 判断日期格式是否正确
	 * 
	 * @param str_input
	 *            输入的日期
	 * @param rDateFormat
	 *            日期格式 使用例子： 判断输入的日期格式是否正确（2007-04-20） IsDate("2007-04-20",
	 *            "yyyy-MM-dd")
	 * @return true-输入的日期符合标准；fale-输入的日期不符合标准
	 */
	public static boolean isDate(String str_input, String rDateFormat) {
		boolean result = false;
		// Null returns false. An empty string reaches the parser, fails, and also returns false.
		if (!isNull(str_input)) {
			SimpleDateFormat formatter = new SimpleDateFormat(rDateFormat);
			// Non-lenient parsing rejects "2007-02-30" instead of rolling it over to March 2.
			formatter.setLenient(false);
			try {
				// parse(String) may stop before the end of the text, so trailing characters such
				// as "2007-04-20x" can still give true.
				formatter.format(formatter.parse(str_input));
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 格式化日期
	 */
	public static String formatDate(Date date, String rDateFormat) {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat formatter = new SimpleDateFormat(rDateFormat);
		return formatter.format(date);
	}
/**
 * 
 * @param dateString  被转换的日期
 * @param rDateFormat1 被转换的格式
 * @param rDateFormat2 转换后的格式
 */
	public static String formatDate(String dateString, String rDateFormat1,String rDateFormat2) {
		SimpleDateFormat formatter = new SimpleDateFormat(rDateFormat1);
		SimpleDateFormat formatter2 = new SimpleDateFormat(rDateFormat2);
		Date date = null;
		try {
			date = formatter.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			// Not in the source format: the string is returned as it came.
			return dateString;
		}
		return formatter2.format(date);
	}
	/**
	 * 判断字符串是否为null
	 * 
	 * @param str
	 *            待判断字符串
	 * @return true-字符串为null；false-字符串非null
	 */
	public static boolean isNull(String str) {
		// Only null counts; "" returns false here.
		return str == null;
	}
}
