/*
 * Updates the resend button from countdown messages: what 1 shows the remaining seconds while
 * counting, and what 2 ends the countdown, makes the button clickable again and restores its
 * resend label.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.StringUtils;

/**
 * 类名描述：校验码重发倒计时Handler
 *
 */
@SuppressLint("HandlerLeak")
class CreateBabyCodeHandler extends Handler {
	
	CreateBabyCodeHandler(CreateBabyCodeActivity activity) {
		super();
		this.activity = activity;
	}

	final CreateBabyCodeActivity activity;

	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (activity.counting) {
				// With an arg1 of 42, the text is 42 followed by the countdown suffix string.
				activity.resendView.setText(msg.arg1 + activity.getResources().getString(R.string.resend_countdown_suffix));
			}
			break;
		case 2:
			activity.counting = false;
			activity.countDownTimer = null;
			activity.resendView.setClickable(true);
			activity.resendView.setText(activity.getResources().getString(R.string.resend_code));
			// When pendingTel holds non-blank text, it is put into the code input field.
			if (!StringUtils.isBlank(activity.pendingTel)) {
				activity.codeInput.setText(activity.pendingTel);
			}
			break;
		default:
			break;
		}
	}

}
