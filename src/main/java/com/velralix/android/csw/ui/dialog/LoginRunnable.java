package com.velralix.android.csw.ui.dialog;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ResultHandler;

/**
 * Logs out without going back to login; isSwitchMode false tells SwitchAccountResultHandler only to notify
 * the caller.
 */
class LoginRunnable implements Runnable {
	final SwitchAccountDialog dialog;

	LoginRunnable(SwitchAccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// 不需要重新登录
		dialog.isSwitchMode = false;
		int rc = ResultHandler.handleResult(dialog.activity, dialog.context, dialog.progressDialog, BusinessManager.logout(new SwitchAccountResultHandler(dialog)));
		// A negative result is handled here at once: callbacks are reset and the caller is
		// notified.
		if (rc < 0) {
			BusinessManager.resetCallbacks();
			dialog.notifyCallback();
		}
	}
}
