/*
 * Closes the class period activity when the listener reports success; a false result leaves the
 * screen open.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultListener;

class ClassPeriodExitCallback implements ResultListener {
	
	ClassPeriodExitCallback(ClassPeriodActivity activity) {
		super();
		this.activity = activity;
	}

	final ClassPeriodActivity activity;

	@Override
	public void onResult(Boolean succ, Object data) {
		if(succ){
			activity.finish();
		}
		
	}

}
