/*
 * Shows the outcome of auto boot requests as styled tips on timeLayout, after first cancelling any
 * progress dialog. arg1 selects the status: 1 shows obj if present, -1 a network failure, and 0 a
 * success that depends on what, where 514 confirms a remote shutdown and 345 marks currentParam as
 * saved.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

class AutoBootHandler extends Handler {
	final AutoBootActivity activity;

	AutoBootHandler(AutoBootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.progressDialog != null)
			activity.progressDialog.cancel();
		switch (msg.arg1) {
		case 1:
			if (msg.obj != null)
				TipUtil.showTipStyled(activity, (String) msg.obj,
						activity.timeLayout, 2);
			break;
		case 0:
			if (msg.what == 514)
				TipUtil.showTipStyled(activity,
						activity.getString(R.string.remote_shutdown_sent),
						activity.timeLayout, 1);
			else if (msg.what == 345) {
				activity.savedParam = activity.currentParam;
				// A parameter beginning with "1" reports the on message; anything else reports the
				// off message.
				if (activity.currentParam.startsWith("1"))
					TipUtil.showTipStyled(activity,
							activity.getString(R.string.autoboot_on_saved),
							activity.timeLayout, 1);
				else
					TipUtil.showTipStyled(activity,
							activity.getString(R.string.autoboot_off_saved),
							activity.timeLayout, 1);
			}
			break;
		case -1:
			TipUtil.showTipStyled(activity, activity.getResources()
					.getString(R.string.network_request_failed),
					activity.timeLayout, 2);
			break;
		default:
			break;
		}
	}
}
