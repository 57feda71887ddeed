/*
 * Builds and fires Intents that start activities, with an optional action, a Bundle extra, or
 * string extras taken from a map, and one that opens a web address with a VIEW intent.
 * startActivityWithParams also keeps the caller's context in a static field and launches through
 * it.
 */
package com.velralix.android.csw.others.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.velralix.android.csw.ui.config.AppConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IntentUtils {
	private static Context appContext;
	private static String TAG = AppConfig.TAG_PREFIX + IntentUtils.class.getSimpleName();

	public static void startActivity(Context context, Class cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void startActivityWithAction(Context context, Class cls,
			String action) {
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		context.startActivity(intent);
	}

	public static void startActivityWithBundle(Context context, Class cls,
			String key, Bundle value) {
		Intent intent = new Intent(context, cls);
		intent.putExtra(key, value);
		context.startActivity(intent);
	}

	public static void startActivityWithParams(Context context, Class<? extends Activity> cls,
			HashMap<Object, Object> input) {
		// A null or empty map launches with no extras. On both paths a non-Activity context needs
		// FLAG_ACTIVITY_NEW_TASK, because the platform refuses to start an activity from outside
		// an activity task without it.
		if (input == null || input.size() == 0) {
			// 不带参数跳转
			appContext = context;
			Intent intent = new Intent(context, cls);
			if(!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			appContext.startActivity(intent);
			return;
		}
		appContext = context;
		Intent intent = new Intent(context, cls);
		for (Iterator iterator = input.entrySet().iterator(); iterator
				.hasNext();) {
			// The raw entry is cast to String/String, so every key and value must really be a
			// String. Any other type throws ClassCastException at the getKey or getValue
			// assignment.
			Map.Entry<String, String> entryMap = (Map.Entry<String, String>) iterator
					.next();
			String key = entryMap.getKey();
			String value = entryMap.getValue();
            // Each pair goes through LogUtils.error, which writes only when file logging or debug
            // mode is on.
            LogUtils.error(TAG, "key=" + key + " value=" + value);
			intent.putExtra(key, value);
		}
		if(!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		appContext.startActivity(intent);
	}

	/**
	 * 打开网页
	 */
	public static void openUrl(Context context, String url) {
		Intent action = new Intent();
		action.setAction("android.intent.action.VIEW");
		if (url == null)
			url = "http://";
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;
		action.setData(Uri.parse(url));
		context.startActivity(action);
	}
}
