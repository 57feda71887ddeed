/*
 * On a true result, shows the returned title and stores it in babyInfo.title; a false result
 * leaves both unchanged.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class BabyInfoTitleCallback implements ResultCallback {
	final BabyInfoActivity activity;

	public BabyInfoTitleCallback(BabyInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResult(Boolean result, Object param) {
		if (result) {
			activity.titleText.setText((String) param);
			activity.babyInfo.title = (String) param;
		}
	}
}
