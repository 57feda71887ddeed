/*
 * Receives the result message of a FlowerFeedDialog save, closes its loading dialog, then either
 * shows a toast or closes the dialog and reports the note and amount.
 */
package com.velralix.android.csw.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ResultHandler extends Handler {
	private final FlowerFeedDialog owner;

	ResultHandler(FlowerFeedDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// arg1 narrowed to a byte is the status: -1 shows overLimitMsg, 0 is success, 1 carries a
		// message string in obj.
		byte result = (byte) msg.arg1;

		if (owner.loadingDialog != null) {
			owner.loadingDialog.cancel();
		}

		switch (result) {
		case -1:
			owner.showToast(owner.overLimitMsg, 2);
			break;
		case 0:

			switch (msg.what) {
			case 294:
				// 数据保存成功
				owner.cancel();
				// The callback gets false with a two-element array: the trimmed note text, then
				// the amount turned into a string.
				String[] results = new String[] { owner.noteInput.getText().toString().trim(), owner.amount + "" };
				owner.callback.onResult(false, results);

				break;
			}

			break;
		case 1:
			owner.showToast((String) msg.obj, 2);
			break;
		}
	}
}
