/*
 * Handles RegisterCountdownThread's messages on RegisterCodeActivity. Message 1 writes the seconds
 * left, followed by networkErrorMsg, into resendView while counting. Message 2 stops counting,
 * drops the thread reference, puts codeSentMsg back on resendView, makes it clickable, and fills
 * codeInput with localCode when that is not blank.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.others.utils.StringUtils;

@SuppressLint("HandlerLeak")
class RegisterCountdownHandler extends Handler {
    final RegisterCodeActivity activity;

    RegisterCountdownHandler(RegisterCodeActivity registercodeactivity) {
        super();
        activity = registercodeactivity;
    }

    @Override
    @SuppressLint("NewApi")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // A tick handled after message 2 has cleared isCounting is ignored, so it cannot
                // overwrite the text that message 2 set.
                if (activity.isCounting)
                    activity.resendView.setText((new StringBuilder()).append(msg.arg1).append(activity.networkErrorMsg).toString());
                break;
            case 2:
                // Clearing isCounting here is what ends the thread's loop at its next check.
                activity.isCounting = false;
                activity.countdownThread = null;
                activity.resendView.setText(activity.codeSentMsg);
                activity.resendView.setClickable(true);
                if (!StringUtils.isBlank(activity.localCode))
                    activity.codeInput.setText(activity.localCode);

                break;
            default:
                break;
        }
    }
}
