/*
 * Applies server replies on the class period screen, with arg1 as the result code. Every branch
 * first cancels the progress dialog; success on request 338 closes the activity, code 1 toasts the
 * text in obj, and -1 toasts a network failure message.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

/**
 * 类名描述：课程时段Handler
 * 
 */


@SuppressLint("HandlerLeak")
class ClassPeriodHandler extends Handler {
	
	ClassPeriodHandler(ClassPeriodActivity activity) {
		super();
		this.activity = activity;
	}

	final ClassPeriodActivity activity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The byte cast keeps only the low eight bits of arg1, so for example 257 lands in case 1.
		switch ((byte) msg.arg1) {
		case 0:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			if (msg.what == 338) {
				activity.finish();
			}
			break;
		case 1:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			TipUtil.showToast(activity, (String) msg.obj, 2);
			break;
		case -1:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			TipUtil.showToast(activity, activity.getResources().getString(R.string.network_request_failed), 2);
			break;
		default:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			break;
		}
	}

	

}
