package com.velralix.android.csw.ui.dialog;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.ResultHandler;

/**
 * Logs out, clearing the saved password, and sends the user back to login; isSwitchMode true
 * marks this path for SwitchAccountResultHandler.
 */
class LogoutRunnable implements Runnable {
	final SwitchAccountDialog dialog;

	LogoutRunnable(SwitchAccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// 需要重新登录
		dialog.isSwitchMode = true;
		int rc = ResultHandler.handleResult(dialog.activity, dialog.context, dialog.progressDialog, BusinessManager.logoutAndClearPassword(new SwitchAccountResultHandler(dialog)));
		// On a negative result, every activity except home is finished and login opens without
		// waiting for a reply.
		if (rc < 0) {
			((CswApp) dialog.activity.getApplication()).finishAllExceptHome();
			dialog.goToLogin();
		}
	}
}
