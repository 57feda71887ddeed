/*
 * Reacts to screen on and off broadcasts for one activity by setting its screenToggled flag. It
 * first checks that the app has open activities and that this activity's class is the one on top.
 * Broadcasts that arrive while another class is on top, or while the stopped activity is the home
 * activity, are ignored.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velralix.android.csw.others.utils.LogUtils;

class ScreenListenReceiver extends BroadcastReceiver {
	private String className;
	final BaseFragmentActivity activity;

	ScreenListenReceiver(BaseFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.error(activity.tag, "onReceive --- mStopFlag: " + activity.stopped + " mClassName: " + activity.className);
		if (context == null || intent == null || activity.app == null || activity.app.getActivityCount() == 0) {
			return;
		}
		

		// A stopped activity whose class name equals homeActivityName returns before the
		// top-activity lookup.
		if (activity.stopped && activity.className.equals(activity.homeActivityName)) {
			return;
		}
		// The top activity reference can hold null; className then becomes empty, and that empty
		// name is what gets compared with the activity's own name below.
		Activity nowActivity = activity.app.getTopActivity().get();
		if(nowActivity != null) {
			className = nowActivity.getClass().getName();
		} else {
			LogUtils.error(activity.tag, "onReceive-ScreenListener-activity为null");
			className = "";
		}
		
		// className is a field, so it keeps the last top-activity name between broadcasts, but it
		// is reassigned before every comparison.
		if (!className.equals(activity.className)) {
			LogUtils.error(activity.tag, "监听屏幕 --- 类名不一样 ---temp:  顶部的类: " + className + " 类名: " + activity.className);
			return;
		}
		
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			activity.screenToggled = true;
			LogUtils.error(activity.tag, "监听屏幕 --- 点亮:" + activity.screenToggled + " 类名: " + activity.className);
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			activity.screenToggled = true;
			LogUtils.error(activity.tag, "监听屏幕 --- 暗屏:" + activity.screenToggled + " 类名: " + activity.className);

		}
	}

}
