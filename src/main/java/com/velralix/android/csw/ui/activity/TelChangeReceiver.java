package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears "android.csw.change.baby.tel", sent once the watch number has been changed, and closes
 * the screen of the change flow that registered it.
 */
class TelChangeReceiver extends BroadcastReceiver {

	TelChangeReceiver(Activity activity) {
		super();
		this.activity = activity;
	}

	final Activity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.csw.change.baby.tel".equals(intent.getAction())) {
			activity.finish();
		}
	}
}
