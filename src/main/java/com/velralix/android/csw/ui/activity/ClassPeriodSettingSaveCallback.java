/*
 * After a successful save, hands the class order back to the caller with result code 200 and
 * closes the settings screen; on failure the screen stays open.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Intent;

import com.velralix.android.csw.ui.callback.ResultCallback;

class ClassPeriodSettingSaveCallback implements ResultCallback {
	
	ClassPeriodSettingSaveCallback(ClassPeriodSettingActivity activity) {
		super();
		this.activity = activity;
	}

	final ClassPeriodSettingActivity activity;

	@Override
	public void onResult(Boolean succ, Object data) {
		if(succ){
			Intent intent = new Intent();
			intent.putExtra("order", activity.classOrder);
			activity.setResult(200, intent);
			activity.finish();
		}
	}

}
