/*
 * Handles replies to the baby code screen's requests. On success, request 288 broadcasts the new
 * baby id and opens its info screen, and request 290 closes the screen and broadcasts the phone
 * number with the baby id. Requests 372, 65542 and 65543 decide from arg2 whether the resend
 * countdown starts.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.others.utils.TipUtil;

/**
 * 类名描述：校验结果Handler
 *
 */
@SuppressLint("HandlerLeak")
class CreateBabyCodeResultHandler extends Handler {
	
	CreateBabyCodeResultHandler(CreateBabyCodeActivity activity) {
		super();
		this.activity = activity;
	}

	final CreateBabyCodeActivity activity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 288:
			// arg1 is read as a byte result code: 0 means success, 1 means obj holds a server
			// message, -1 means a network failure, and any other value only dismisses the wait
			// dialog.
			byte resultCode = (byte) msg.arg1;
			if (resultCode == 0) {
				// obj must be a BabyInfor here, because its ID feeds both the broadcast and the
				// info screen.
				activity.babyInfor = (BabyInfor) msg.obj;
				
				activity.sendBabyIdBroadcast(activity.babyInfor.ID, "natice_add_babyid");
				activity.openBabyInfo(activity.babyInfor);
				
			} else if (resultCode == 1) {
				activity.dismissDialog(activity.waitDialog);
				TipUtil.showToast(activity.context, (String) msg.obj, 2);
			} else if (resultCode == -1) {
				activity.dismissDialog(activity.waitDialog);
				TipUtil.showToast(activity.context, activity.getResources().getString(R.string.network_request_failed), 2);
			} else {
				activity.dismissDialog(activity.waitDialog);
			}
			break;
		case 290:
			byte resultCode2 = (byte) msg.arg1;
			if (resultCode2 == 0) {
				activity.dismissDialog(activity.waitDialog);
				activity.finish();
				activity.sendTelBroadcast(activity.tel, activity.babyId);
			} else if (resultCode2 == 1) {
				activity.dismissDialog(activity.waitDialog);
				TipUtil.showToast(activity.context, (String) msg.obj, 2);
			} else if (resultCode2 == -1) {
				activity.dismissDialog(activity.waitDialog);
				TipUtil.showToast(activity.context, activity.getResources().getString(R.string.network_request_failed), 2);
			} else {
				activity.dismissDialog(activity.waitDialog);
			}
			break;
		case 372:
		case 65542:
		case 65543:
			// An arg2 of 1 starts the countdown; 0 or any other value makes the resend button
			// clickable again with its resend label.
			if (msg.arg2 == 1) {
				activity.startCountdown();
			} else if(msg.arg2 == 0){
				activity.resendView.setClickable(true);
				activity.resendView.setText(activity.getResources().getString(R.string.resend_code));
			} else {
				activity.resendView.setClickable(true);
				activity.resendView.setText(activity.getResources().getString(R.string.resend_code));
			}
			break;
		default:
			activity.dismissDialog(activity.waitDialog);
			break;
		}
	}
	
}
