/*
 * Turns result messages for the baby skin screen into UI updates on the handler's thread, with
 * arg1 as the result code and what naming the request. Every branch first cancels the activity's
 * progress dialog if one exists, then shows the skin list, a success tip or an error toast.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

import java.util.ArrayList;

/**
 * 类名描述：宝贝皮肤Handler
 *
 */
@SuppressLint("HandlerLeak")
class BabySkinHandler extends Handler {
	BabySkinHandler(BabySkinActivity activity) {
		super();
		this.activity = activity;
	}

	final BabySkinActivity activity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Casting arg1 to byte keeps only its low eight bits, so an arg1 of 255 is handled like
		// -1.
		switch ((byte) msg.arg1) {
		case 0:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			if (msg.what == 356) {
				// For request 356, obj is taken as the skin list and must not be null, because
				// size() is called on it next.
				activity.skins = (ArrayList) msg.obj;
				if (activity.skins.size() == 0) {
					activity.emptyView.setVisibility(View.VISIBLE);
				} else {
					activity.emptyView.setVisibility(View.GONE);
				}
				activity.refreshAdapter();
			} else if (msg.what == 517) {
				TipUtil.showTipStyled(activity, activity.getString(R.string.skin_set_success), activity.headerLayout, 1);
			}
			break;
		case 1:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			TipUtil.showToast(activity.context5, (String) msg.obj, 2);
			break;
		case -1:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			TipUtil.showToast(activity.context5, activity.getResources().getString(R.string.network_request_failed), 2);
			break;
		default:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			break;
		}
	}
}
