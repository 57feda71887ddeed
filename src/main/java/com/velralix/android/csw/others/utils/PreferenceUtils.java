package com.velralix.android.csw.others.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velralix.android.csw.others.app.CswApp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Wrappers over a named private SharedPreferences file. A null context falls back to the
 * application context.
 */
public class PreferenceUtils {

	/**
	 * value is the default, returned when the key is absent.
	 */
	public static int getInt2(Context context, final String key,
			final int value, final String SHARED_PREFERENCES_NAME) {

		SharedPreferences settings = null;
		if (context == null) {
			context = CswApp.getAppContext();
		}
		settings = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		int number = settings.getInt(key, value);
		return number;
	}

	public static long getLong2(Context context, final String key,
			final long value, final String SHARED_PREFERENCES_NAME) {

		SharedPreferences settings = null;
		if (context == null) {
			LogUtils.error("SharePreferencesUtils :", "content = null");
			context = CswApp.getAppContext();
		}
		settings = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		long newNumber = settings.getLong(key, value);
		return newNumber;
	}

	/**
	 * The file name comes before the key here, the reverse of the other getters. A missing key
	 * reads as "", never null.
	 */
	public static String getString2(Context context,
			final String SHARED_PREFERENCES_NAME, final String key) {

		SharedPreferences settings = null;
		if (context == null) {
			LogUtils.error("SharePreferencesUtils :", "content = null");
			context = CswApp.getAppContext();
		}
		settings = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		String retAddress = settings.getString(key, "");
		return retAddress;
	}

	public static void putValue(Context context, String key, Object value,
			final String SHARED_PREFERENCES_NAME) {
		SharedPreferences settings = null;
		if (context == null) {
			LogUtils.error("SharePreferencesUtils :", "content = null");
			context = CswApp.getAppContext();
		}
		settings = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// Only String, Boolean, Integer and Long are stored. Any other type, or null, is ignored
		// without error.
		if (value instanceof String) {
			// commit writes synchronously and blocks the caller until the file is written.
			settings.edit().putString(key, (String) value).commit();
		} else if (value instanceof Boolean) {
			settings.edit().putBoolean(key, (Boolean) value).commit();
		} else if (value instanceof Integer) {
			settings.edit().putInt(key, (Integer) value).commit();
		} else if (value instanceof Long) {
			settings.edit().putLong(key, (Long) value).commit();
		}
	}
	
	public static void putAll(Context context, final String SHARED_PREFERENCES_NAME,
			HashMap<String, String> map) {
		SharedPreferences settings = null;
		if (context == null) {
			LogUtils.error("SharePreferencesUtils :", "content = null");
			context = CswApp.getAppContext();
		}
		settings = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		Iterator<Map.Entry<String, String>> entryIterator = map.entrySet().iterator();
		while (entryIterator.hasNext()) {
			Map.Entry<String, String> entry = entryIterator
					.next();
			// Each entry is committed on its own. n entries mean n synchronous writes, and entries
			// written before a failure stay stored.
			settings.edit().putString(entry.getKey(), entry.getValue()).commit();

		}
		
	}

	public static boolean getBoolean2(Context context, final String key,
			final boolean value, final String SHARED_PREFERENCES_NAME) {
		SharedPreferences settings = null;
		if (context == null) {
			LogUtils.error("SharePreferencesUtils :", "content = null");
			context = CswApp.getAppContext();
		}
		settings = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		boolean newNumber = settings.getBoolean(key, value);
		return newNumber;
	}
}
