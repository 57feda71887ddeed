/*
 * Reacts to replies for baby info requests, dismissing the progress dialog before anything else.
 * arg1, read as a byte, gives the status: 1 toasts the server text, -1 a network failure, and 0
 * acts on what. A delete (289) broadcasts the removed id and closes the screen, 290 broadcasts the
 * change and closes, and 292 does the same only when the phone is unchanged.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.BroadcastSender;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.TipUtil;

@SuppressLint("HandlerLeak")
class BabyInfoHandler extends Handler {
	final BabyInfoActivity activity;

	BabyInfoHandler(BabyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// 结束更新数据等待进度条
		activity.dismissDialog(activity.progressDialog);
		switch ((byte) msg.arg1) {
		case 1:
			TipUtil.showToast(activity.context, (String) msg.obj, 2);
			break;
		case 0:
			// 删除婴幼儿成功
			if (msg.what == 289) {
				BroadcastSender.sendBabyIdBroadcast(activity.context,
						activity.babyInfo.ID,
						"natice_delete_babyid");
				activity.finishWithGuide();
				activity.finish();
			} else if (msg.what == 292) {
				// A changed phone is sent as a second request with this handler passed in, and the
				// screen stays open for now.
				if (!activity.phoneChanged) {
					// The plain action broadcast goes out before the one carrying the baby id.
					BroadcastSender
							.sendActionBroadcast(activity.context,
									"natice_modify_babyid");
					BroadcastSender.sendBabyIdBroadcast(activity.context,
							activity.babyInfo.ID,
							"natice_modify_babyid");
					activity.finishWithGuide();
					activity.finish();
				} else {
					ResultHandler.handleResult((Activity) activity.context,
							activity.context, activity.progressDialog,
							BusinessManager.setBabyPhoneNumber(this,
									activity.babyInfo.ID,
									activity.babyInfo.phone));
				}
			}
			else if (msg.what == 290) {
				BroadcastSender
						.sendActionBroadcast(activity.context,
								"natice_modify_babyid");
				BroadcastSender.sendBabyIdBroadcast(activity.context,
						activity.babyInfo.ID,
						"natice_modify_babyid");
				activity.finishWithGuide();
				activity.finish();
			}
			break;
		case -1:
			TipUtil.showToast(
					activity.context,
					activity.getResources()
							.getString(R.string.network_request_failed), 2);
			break;
		}
	}
}
