package com.cyveno.zjwl.master.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (login, push alias, message switch) in one preferences file.
 */
public class PreferencesUtils {

	/**
	 * Renaming this file loses every setting stored before.
	 */
	private static final String NAME = "zjwl_master";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Null when the key was never stored.
	 */
	public static String getString(Context context, String key) {
		return get(context).getString(key, null);
	}

	/**
	 * commit writes synchronously, so the value is stored when this returns.
	 */
	public static void putString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return get(context).getBoolean(key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static void removeKey(Context context, String key) {
		get(context).edit().remove(key).commit();
	}
}
