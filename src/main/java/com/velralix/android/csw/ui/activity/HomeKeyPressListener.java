/*
 * Sets the activity's homeFlag when the home or recent-apps key is pressed, but only while the
 * user is verified and the activity is not stopped. Both keys set the same flag and differ only in
 * their log text.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.HomePressListener;
import com.velralix.android.csw.others.utils.LogUtils;

class HomeKeyPressListener implements HomePressListener {
	final BaseFragmentActivity activity;
	
	HomeKeyPressListener(BaseFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onHomePressed() {
		if (BusinessManager.isVerified() && !activity.stopped) {
			activity.homeFlag = true;
			LogUtils.error(activity.tag, "监听Home键-短按: " + activity.homeFlag + " 类名: " + activity.className);
		}
	}

	@Override
	public void onRecentAppsPressed() {
		if (BusinessManager.isVerified() && !activity.stopped) {
			activity.homeFlag = true;
			LogUtils.error(activity.tag, "监听Home键-长按:" + activity.homeFlag + " 类名: " + activity.className);
		}
	}

}
