/*
 * Shows the returned birthday string and stores it in babyInfo.birdth, whatever the result flag
 * says.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class BabyInfoBirthdayCallback implements ResultCallback {
	final BabyInfoActivity activity;

	public BabyInfoBirthdayCallback(BabyInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResult(Boolean resultIsOK, Object birthday) {
		activity.birthText.setText((String) birthday);
		activity.babyInfo.birdth = (String) birthday;
	}
}
