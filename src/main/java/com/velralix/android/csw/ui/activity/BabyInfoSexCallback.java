/*
 * Maps the Boolean payload to the sex field: true shows the male label and stores 0, false shows
 * the female label and stores 1. Only the payload decides; the result flag is not read.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.callback.ResultCallback;

class BabyInfoSexCallback implements ResultCallback {
	final BabyInfoActivity activity;

	public BabyInfoSexCallback(BabyInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResult(Boolean resultIsOK, Object sex) {
		if ((Boolean) sex) {
			activity.sexText.setText(activity.getResources().getString(
					R.string.sex_male));
			activity.babyInfo.sex =0;
		} else {
			activity.sexText.setText(activity.getResources().getString(
					R.string.sex_female));
			activity.babyInfo.sex =1;
		}
	}
}
