/*
 * Shows a non-blank phone number in phoneText and stores it in babyInfo.phone; blank input is
 * dropped, and the result flag is not consulted.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.ui.callback.ResultCallback;

/** 手机号码设置回调 **/
class BabyInfoPhoneCallback implements ResultCallback {
	final BabyInfoActivity activity;

	public BabyInfoPhoneCallback(BabyInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResult(Boolean result, Object param) {
		String phone = (String) param;
		if (StringUtils.isBlank(phone))
			return;
		activity.phoneText.setText(phone);
		activity.babyInfo.phone = phone;
	}
}
