/*
 * Handles a chosen phone option. It shows a loading dialog, stores the option index on the
 * activity, and sends an unbind, remove-guardian or set-main-guardian request whose reply goes to
 * a new LisenterResultHandler.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.ui.callback.TripleIntListener;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

class LisenterOptionListener implements TripleIntListener {

	final LisenterActivity activity;

	LisenterOptionListener(LisenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTriple(int code, int index, int extras) {
		final Dialog loadingDialog = LoadingDialogs
				.createLoadingDialog(this.activity);
		loadingDialog.show();
		this.activity.phoneIndex = index;

		// Index 3 is folded into 0, so it also unbinds, and the stored 0 later makes the result
		// handler close the screen.
		if (this.activity.phoneIndex == 3) {
			this.activity.phoneIndex = 0;

		}

		switch (this.activity.phoneIndex) {
		case 0:
			ResultHandler.handleResult(this.activity,
					this.activity.context, loadingDialog,
					BusinessManager.unbindBaby(
							new LisenterResultHandler(this.activity),
							this.activity.babyId));
			break;
		case 1:
			// code indexes phoneNumbers, and field 1 of the split entry is the number sent.
			String[] list = LisenterActivity.splitPhoneEntry(this.activity.phoneNumbers[code]);
			ResultHandler.handleResult(this.activity,
					this.activity.context, loadingDialog,
					BusinessManager.removeGuardian(
							new LisenterResultHandler(this.activity),
							this.activity.babyId, list[1]));
			break;
		case 2:
			// Only a positive extras index is used, so no request is sent for 0 or below.
			if (extras > 0) {
				String[] items = LisenterActivity.splitPhoneEntry(this.activity.phoneNumbers[extras]);
				ResultHandler.handleResult(this.activity, this.activity.context,
						loadingDialog,
						BusinessManager.setMainGuardian(
								new LisenterResultHandler(this.activity),
								this.activity.babyId, items[1]));
			}
			break;
		default:
			break;
		}

	}
}
