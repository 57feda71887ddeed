// Stand-in for Baidu Mobile Stats' StatService: page and session statistics are not collected here, so every call is a no-op.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}

	public static void setAppChannel(Context context, String channel, boolean saveChannel) {
	}

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int timeInterval, boolean onlyWifi) {
	}

	public static void setDebugOn(boolean debugOn) {
	}
}
