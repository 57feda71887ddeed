/*
 * Closes the class period settings screen once the listener reports success; a false result keeps
 * it open.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultListener;

class ClassPeriodSettingFinishCallback implements ResultListener {
	
	ClassPeriodSettingFinishCallback(ClassPeriodSettingActivity activity) {
		super();
		this.activity = activity;
	}

	final ClassPeriodSettingActivity activity;

	@Override
	public void onResult(Boolean succ, Object data) {
		if(succ){
			activity.finish();
		}
	}

}
