package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.callback.ResultListener;

class BabyInfoExitCallback implements ResultListener {
	final BabyInfoActivity activity;

	public BabyInfoExitCallback(BabyInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResult(Boolean resultIsOK, Object param) {
		// The name check runs before resultIsOK is read, so an empty or matching name shows the
		// tip even when the result is false.
		if (activity.getString(2131100017).equals(activity.babyName.trim()) || "".equals(activity.babyName.trim())) {
			TipUtil.showToast(activity, activity.getString(2131099844),2);
		} else {
			if (resultIsOK) {
				activity.finishWithGuide();
				activity.finish();
			}
		}
	}
}
