/*
 * Converts between integer cent amounts and two-decimal yuan strings with DecimalFormat patterns,
 * and checks whether a string looks like an 11-digit mobile number starting with 1.
 */
package com.cyveno.zjwl.master.util;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FinanceHelper{
	
	/**
	 * Builds "##0" plus a dot and one zero per decimal place, so precision 2 gives "##0.00", while
	 * zero or a negative value gives "##0" with no decimals.
	 */
	public static String getFormatPattern(int precision){
		String formatString = "##0";
		if(precision > 0){
			formatString += ".";
		}
		for(int i = 0; i < precision; i++){
			formatString += "0";
		}
		return formatString;
	}

	/**
	 * 判断是否为手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		boolean flag = false;
		Pattern p = null;
		Matcher m = null;
		try {
			p = Pattern.compile("^1[1-9][0-9]\\d{8}$"); // 验证手机号
			m = p.matcher(mobiles);
			flag = m.matches();
		} catch (Exception e) {
		}

		return flag;
	}
	
	/**
	 * 格式化价格（分转元，保留两位小数）
	 */
	public static String formatPrice(double price) {
		int rate = 100;
		DecimalFormat formater = new DecimalFormat(getFormatPattern(2));
		return formater.format(price / rate);
	}
	/**
	 * 格式化价格（元转分，取整）
	 */
	public static String parsePrice(double price) {
		int rate = 100;
		DecimalFormat formater = new DecimalFormat("##0");
		return formater.format(rate *price);
	}
}
