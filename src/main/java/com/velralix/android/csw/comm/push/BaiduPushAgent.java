/*
 * Re-registers push on a retry loop: register posts a retry task after retryDelay (10 s), and that
 * task keeps calling register until PushServiceController reports bound.
 */
package com.velralix.android.csw.comm.push;

import android.os.Handler;

import com.velralix.android.csw.others.utils.LogUtils;

public class BaiduPushAgent {
	public static int retryDelay = 10 * 1000;
	/**
	 * Created when the class loads, so it posts to the looper of the thread that first loads this
	 * class.
	 */
	static Handler handler = new Handler();
	static Runnable retryTask = new PushRetryTask();

	public static void register() {
		LogUtils.error("BaiduPush", "registerPushAgent");
		scheduleRetry(retryDelay);
	}

	public static void scheduleRetry(long delay) {
		handler.postDelayed(retryTask, delay);
	}

	public static void unregister() {
		LogUtils.error("BaiduPush", "unregisterPushAgent");
		if (PushServiceController.isBound())
			PushServiceController.unbind();
	}
}
