/*
 * A positive answer saves the baby. A negative answer leaves without saving, unless the name is
 * blank or the usernone string, in which case a toast asks for a name and the screen stays.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.callback.ResultCallback;

class BabyInfoSaveCallback implements ResultCallback {
	final BabyInfoActivity activity;

	public BabyInfoSaveCallback(BabyInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResult(Boolean isOK, Object param) {
		if (isOK) {
			activity.saveBaby();
		} else {
			if (activity.getString(R.string.usernone).equals(activity.babyName.trim())
					|| "".equals(activity.babyName.trim())) {
				TipUtil.showToast(activity,
						activity.getString(R.string.edit_baby_name), 2);
			} else {
				activity.finishWithGuide();
				activity.finish();
			}
		}
	}
}
