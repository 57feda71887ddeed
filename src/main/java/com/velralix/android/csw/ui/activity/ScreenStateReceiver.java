/*
 * Tracks screen on and off for the whole app through the shared CswApp.screenTurnedOff flag,
 * acting only through the foreground activity. Screen on reruns the activity's onExtraInit, and
 * screen off sets the flag only for a verified user.
 */
package com.velralix.android.csw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.LogUtils;

/**
 * 监听屏幕
 *
 */
class ScreenStateReceiver extends BroadcastReceiver {
	
	final BaseActivity activity;
	
	ScreenStateReceiver(BaseActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null || activity.app == null || activity.app.getActivityCount() == 0) {
			return;
		}
		// Handled only while screenTurnedOff is false, no pattern login activity exists, and this
		// activity is current.
		if (CswApp.screenTurnedOff || activity.app.hasPatternLoginActivity() || !activity.isForegroundActivity()) {
			return;
		}
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			// Because the check above passes only when the flag is already false, this assignment
			// keeps it false.
			CswApp.screenTurnedOff = false;
			activity.onExtraInit();
			LogUtils.error(activity.tag, "监听屏幕 --- 点亮:" + (CswApp.screenTurnedOff));
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			// An unverified user leaves the flag false, so later broadcasts keep being handled.
			if (BusinessManager.isVerified()) {
				CswApp.screenTurnedOff = true;
			}
			LogUtils.error(activity.tag, "监听屏幕 --- 暗屏:" + (CswApp.screenTurnedOff));
		}
	}
	

}
