/*
 * Answers the leave-settings prompt: a positive answer saves the edited class period, and any
 * other answer closes the screen without calling the save.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class ClassPeriodSettingExitCallback implements ResultCallback {
	
	ClassPeriodSettingExitCallback(ClassPeriodSettingActivity activity) {
		super();
		this.activity = activity;
	}

	final ClassPeriodSettingActivity activity;

	@Override
	public void onResult(Boolean succ, Object data) {
		if(succ){
			activity.saveClassPeriod();
		}else{
			activity.finish();
		}
	}

}
