/*
 * Counts down from 60 while the activity's isCounting flag is set. Each second it sends message 1
 * with the seconds left to countdownHandler, and at zero it also sends message 2.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Message;
import android.os.SystemClock;

class RegisterCountdownThread extends Thread {
    final RegisterCodeActivity activity;
    private int secondsLeft;

    RegisterCountdownThread(RegisterCodeActivity registercodeactivity) {
        super();
        secondsLeft = 60;
        activity = registercodeactivity;
    }

    @Override
    public void run() {
        super.run();
        do {
            // The loop ends only when isCounting is false, which RegisterCountdownHandler sets on what
            // 2.
            if (!activity.isCounting) {
                break;
            }
            SystemClock.sleep(1000L);
            secondsLeft--;
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = secondsLeft;
            activity.countdownHandler.sendMessage(msg);
            // After the 60th sleep secondsLeft is 0, so tick 0 is sent first and message 2 right
            // after it, in that order.
            if (secondsLeft == 0) {
                Message timeoutMessage = new Message();
                timeoutMessage.what = 2;
                activity.countdownHandler.sendMessage(timeoutMessage);
            }
        } while (true);
    }
}
