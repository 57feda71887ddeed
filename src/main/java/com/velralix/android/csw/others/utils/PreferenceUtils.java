/*
 * Static read and write helpers over private SharedPreferences files named by prefsName. Every
 * method falls back to CswApp.getAppContext() for a null context, and all but getInt log that
 * fallback through LogUtils.error. Writes use commit(), so they finish synchronously on the
 * calling thread.
 */
package com.velralix.android.csw.others.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velralix.android.csw.others.app.CswApp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PreferenceUtils {

	/**
	 * defaultValue is returned when the key is absent.
	 */
	public static int getInt(Context context, final String key,
			final int defaultValue, final String prefsName) {

		SharedPreferences settings = null;
		if (context == null) {
			context = CswApp.getAppContext();
		}
		settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		int number = settings.getInt(key, defaultValue);
		return number;
	}

	public static long getLong(Context context, final String key,
			final long defaultValue, final String prefsName) {

		SharedPreferences settings = null;
		if (context == null) {
			LogUtils.error("SharePreferencesUtils :", "content = null");
			context = CswApp.getAppContext();
		}
		settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		long number = settings.getLong(key, defaultValue);
		return number;
	}

	/**
	 * Parameters come in the order (prefsName, key), the reverse of the other getters. A missing
	 * key yields "" rather than null, so an absent key reads the same as a stored empty string.
	 */
	public static String getString(Context context,
			final String prefsName, final String key) {

		SharedPreferences settings = null;
		if (context == null) {
			LogUtils.error("SharePreferencesUtils :", "content = null");
			context = CswApp.getAppContext();
		}
		settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		String value = settings.getString(key, "");
		return value;
	}

	/**
	 * Only String, Boolean, Integer and Long values are stored. Any other type, null included,
	 * writes nothing; a Float, for example, is dropped.
	 */
	public static void putValue(Context context, String key, Object value,
			final String prefsName) {
		SharedPreferences settings = null;
		if (context == null) {
			LogUtils.error("SharePreferencesUtils :", "content = null");
			context = CswApp.getAppContext();
		}
		settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		if (value instanceof String) {
			settings.edit().putString(key, (String) value).commit();
		} else if (value instanceof Boolean) {
			settings.edit().putBoolean(key, (Boolean) value).commit();
		} else if (value instanceof Integer) {
			settings.edit().putInt(key, (Integer) value).commit();
		} else if (value instanceof Long) {
			settings.edit().putLong(key, (Long) value).commit();
		}
	}
	
	/**
	 * map must be non-null. Each entry gets its own edit() and commit(), so n entries make n
	 * separate commits, and a failure partway leaves the earlier entries saved.
	 */
	public static void putAll(Context context, final String prefsName,
			HashMap<String, String> map) {
		SharedPreferences settings = null;
		if (context == null) {
			LogUtils.error("SharePreferencesUtils :", "content = null");
			context = CswApp.getAppContext();
		}
		settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		Iterator<Map.Entry<String, String>> entryIterator = map.entrySet().iterator();
		while (entryIterator.hasNext()) {
			Map.Entry<String, String> entry = entryIterator
					.next();
			settings.edit().putString(entry.getKey(), entry.getValue()).commit();

		}
		
	}

	public static boolean getBoolean(Context context, final String key,
			final boolean defaultValue, final String prefsName) {
		SharedPreferences settings = null;
		if (context == null) {
			LogUtils.error("SharePreferencesUtils :", "content = null");
			context = CswApp.getAppContext();
		}
		settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		boolean value = settings.getBoolean(key, defaultValue);
		return value;
	}
}
