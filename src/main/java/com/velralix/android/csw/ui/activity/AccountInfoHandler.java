/*
 * Reacts on the main thread to request results posted for AccountInfoActivity. It first cancels
 * the activity's dialog, then picks a branch from the result code in arg1: -1 shows a
 * network-failure toast, 0 with what 273 closes the screen, and 1 shows the message's own text as
 * a toast.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

@SuppressLint("HandlerLeak")
class AccountInfoHandler extends Handler {
    final AccountInfoActivity activity;

    AccountInfoHandler(final AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // arg1 carries the result code of the request
        byte ret = (byte) msg.arg1;
        // The dialog is cancelled before the switch, so it closes for every result code, including
        // codes no branch handles.
        activity.dialog.cancel();
        // The byte cast keeps only the low 8 bits of arg1, so 255 arrives as -1 and 256 as 0.
        switch (ret) {
            case -1:
                TipUtil.showToast(activity.context,
                        activity.getResources().getString(R.string.network_request_failed), 2);
                break;

            case 0:
                switch (msg.what) {
                    // A success for any other what value does nothing.
                    case 273:
                        activity.finish();
                        break;
                }
                break;
            case 1:
                // For code 1, obj must be a String or null, or the cast throws ClassCastException.
                TipUtil.showToast(activity.context, (String) msg.obj, 2);
                break;

        }
    }
}
