/*
 * Opens the baby info screen for the stored babyInfor whatever result comes back, ignoring both
 * the flag and the param.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class BabyRelationRefreshCallback implements ResultCallback {
	final BabyRelationActivity activity;

	public BabyRelationRefreshCallback(BabyRelationActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResult(Boolean result, Object param) {
		activity.openBabyInfo(activity.babyInfor);
	}
}
