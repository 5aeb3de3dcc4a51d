package com.cyveno.zjwl.master.util;

/**
 * Shows a running count of milliseconds as HH:mm:ss.
 */
public class TimeUtils {

	public static String showTimeCount(long time) {
		long seconds = time / 1000;
		// Hours are not capped: 90061000 ms shows as 25:01:01.
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
