/*
 * Counts down the resend timer on a background thread, posting the remaining seconds to the
 * activity's handler once a second and a finish message at zero.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Message;
import android.os.SystemClock;

class BabyCodeCountdownThread extends Thread {
	
	BabyCodeCountdownThread(CreateBabyCodeActivity activity) {
		super();
		this.activity = activity;
	}

	final CreateBabyCodeActivity activity;
	
	private int countdownSeconds = 60;

	@Override
	public void run() {
		super.run();
		while (activity.counting) {
			SystemClock.sleep(1000);
			countdownSeconds--;
			
			Message uiMsg = new Message();
			uiMsg.what = 1;
			uiMsg.arg1 = countdownSeconds;
			activity.uiHandler.sendMessage(uiMsg);

			// Starting at 60, the sixtieth tick reaches zero; clearing counting ends the loop
			// after this pass.
			if (countdownSeconds == 0) {
				Message uiMsg2 = new Message();
				uiMsg2.what = 2;
				activity.uiHandler.sendMessage(uiMsg2);
				activity.counting = false;
				activity.countDownTimer = null;
				activity.canResend = true;
			}
		}
	}
}
