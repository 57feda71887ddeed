/*
 * Shows a non-blank name in nameText and stores it in babyInfo.name; blank input leaves both
 * unchanged, and the result flag is not consulted.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.ui.callback.ResultCallback;

/** 姓名设置回调 **/
class BabyInfoNameCallback implements ResultCallback {
	final BabyInfoActivity activity;

	public BabyInfoNameCallback(BabyInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResult(Boolean result, Object param) {
		String name = (String) param;
		if (StringUtils.isBlank(name))
			return;
		activity.nameText.setText(name);
		activity.babyInfo.name =name;
	}
}
