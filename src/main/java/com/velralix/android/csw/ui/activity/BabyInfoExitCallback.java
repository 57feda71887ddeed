/*
 * Blocks leaving while the baby name is blank or equals the usernone string, showing a toast that
 * asks for a name; otherwise an OK result calls finishWithGuide and then finish.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.callback.ResultListener;

class BabyInfoExitCallback implements ResultListener {
	final BabyInfoActivity activity;

	public BabyInfoExitCallback(BabyInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResult(Boolean resultIsOK, Object param) {
		if (activity.getString(R.string.usernone).equals(activity.babyName.trim()) || "".equals(activity.babyName.trim())) {
			TipUtil.showToast(activity, activity.getString(R.string.edit_baby_name),2);
		} else {
			if (resultIsOK) {
				activity.finishWithGuide();
				activity.finish();
			}
		}
	}
}
