/*
 * Handles the result message of an account switch for SwitchAccountDialog. Any message closes the
 * dialog's progress dialog; what 263 either goes to login and finishes the app's activities in
 * switch mode, or resets the business callbacks and notifies the dialog's callback.
 */
package com.velralix.android.csw.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.app.CswApp;

@SuppressLint("HandlerLeak")
class SwitchAccountResultHandler extends Handler {
	final SwitchAccountDialog dialog;

	SwitchAccountResultHandler(SwitchAccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (dialog.progressDialog != null) {
			dialog.progressDialog.cancel();
		}
		// Any other what only closes the progress dialog.
		if (263 == msg.what) {
			// In switch mode, login is started before the other activities are finished.
			if (dialog.isSwitchMode) {
				((CswApp) dialog.activity.getApplication()).setPatternLoginShown(true);
				dialog.goToLogin();
				((CswApp) dialog.activity.getApplication()).finishActivities();
			} else {
				BusinessManager.resetCallbacks();
				dialog.notifyCallback();
			}
		}
	}
}
