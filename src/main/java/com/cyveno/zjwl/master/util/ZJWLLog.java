package com.cyveno.zjwl.master.util;

import android.util.Log;

import com.cyveno.zjwl.master.BuildConfig;

/**
 * Logs only in debug builds.
 */
public class ZJWLLog {

	public static void i(String tag, String msg) {
		// BuildConfig.DEBUG is false in release builds, so nothing is written there.
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}
