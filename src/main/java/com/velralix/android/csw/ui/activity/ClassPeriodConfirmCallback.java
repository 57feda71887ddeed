/*
 * Handles the answer to a confirmation on the class period screen: a positive answer syncs the
 * class times, and any other answer closes the activity.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class ClassPeriodConfirmCallback implements ResultCallback {
	
	ClassPeriodConfirmCallback(ClassPeriodActivity activity) {
		super();
		this.activity = activity;
	}

	final ClassPeriodActivity activity;

	@Override
	public void onResult(Boolean succ, Object data) {
		if(succ){
			activity.syncClassTime();
		}else{
			activity.finish();
		}
		
	}

}
