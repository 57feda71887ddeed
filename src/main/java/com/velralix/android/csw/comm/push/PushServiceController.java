/*
 * Holds the app context and a bound flag that both push agents share, and passes commands to
 * PushService as start intents. init must run first because the agents and sendCommand read
 * context.
 */
package com.velralix.android.csw.comm.push;

import android.content.Context;
import android.content.Intent;

import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.service.pushservice.PushService;

public class PushServiceController {
	public static Context context;
	private static boolean bound;
	private static long pauseThreshold = 30 * 60 * 1000L;

	/**
	 * 
	 * @param resumeTime
	 *            :重新运行的时间
	 * @param pauseTime:
	 *            暂停的时间
	 */
	public static void checkResume(long resumeTime, long pauseTime)
	{
		// Example: resuming 31 minutes after a pause gives 1,860,000 ms, which is above the
		// 1,800,000 ms threshold, so push re-registers. A pauseTime of 0 skips the check.
		long pause = resumeTime - pauseTime;
		if (pauseTime != 0 && pause > pauseThreshold) {
			LogUtils.error("Push", "暂停和运行的时间为 (" + (pause / 1000) + ")秒,重新注册推送");
			// 1 selects the Umeng channel, 0 the Baidu channel
			switch (1) {
			case 0:
				BaiduPushAgent.register();
				break;
			case 1:
				UmengPushAgent.register();
				break;
			default:
				break;
			}
		}
	}

	public static void init(Context context) {
		PushServiceController.context = context;
		// Cleared before registering, so startPushIfUnbound registers on every init.
		bound = false;
		startPushIfUnbound();
	}

	private static void sendCommand(Context context, String action,
			String message) {
		// Each command is one startService call: the action names the command and the payload goes
		// under the "push" extra, which is left out when null.
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(action);
		if (message != null)
			intent.putExtra("push", message);
		context.startService(intent);
	}

	public static void bind(String channelId) {
		// Set before the command is sent, so isBound is already true while the service handles it.
		bound = true;
		sendCommand(context, "bind", channelId);
	}

	public static void startPushIfUnbound() {
		if (!bound) {
			// The constant selector always takes the Umeng branch.
			switch (1) {
			case 0:
				BaiduPushAgent.register();
				break;
			case 1:
				UmengPushAgent.register();
				break;
			default:
				break;
			}
		}
	}

	public static void sendMessage(String message) {
		sendCommand(context, "message", message);
	}

	public static void stop() {
		// unbindIfBound clears bound before calling the agent's unregister. That method's own
		// isBound check then fails, so this path sends no unbind command before the service is
		// stopped.
		if (bound)
			unbindIfBound();
		if (context != null) {
			Intent i = new Intent(context, PushService.class);
			context.stopService(i);
		}
	}

	public static void unbindIfBound() {
		if (bound) {
			bound = false;
			switch (1) {
			case 0:
				BaiduPushAgent.unregister();
				break;
			case 1:
				UmengPushAgent.unregister();
				break;
			default:
				break;
			}
		}
	}

	public static Boolean isBound() {
		return bound;
	};

	public static void unbind() {
		bound = false;
		sendCommand(context, "unbind", null);
	}
};
