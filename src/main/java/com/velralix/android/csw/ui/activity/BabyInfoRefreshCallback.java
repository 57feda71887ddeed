/*
 * Acts as a confirmation callback: a true result calls deleteBaby on the activity, and a false
 * result does nothing.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class BabyInfoRefreshCallback implements ResultCallback {
	final BabyInfoActivity activity;

	BabyInfoRefreshCallback(BabyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Boolean isResult, Object param) {
		if (isResult) {
			activity.deleteBaby();
		}
	}
}
