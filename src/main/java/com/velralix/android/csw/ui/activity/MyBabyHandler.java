/*
 * Turns result messages for the baby screen into tips. Every message first closes any loading
 * dialog, then arg1 picks the outcome. Zero shows a confirmation chosen by the what code, one
 * shows the text carried in obj, and minus one shows a network failure. Both failure paths call
 * refreshWearSwitch.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

class MyBabyHandler extends Handler {

    final MyBabyActivity activity;

    MyBabyHandler(MyBabyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Cancelled before branching so the dialog closes whatever the outcome, including unknown
        // arg1 values.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.cancel();
        }
        switch (msg.arg1) {
            case 0:
                // On success, what codes other than 514, 516 and 344 produce no tip.
                if (msg.what == 514) {
                    TipUtil.showTipStyled(activity, activity.getString(R.string.remote_shutdown_sent), activity.toastAnchor, 1);
                } else if (msg.what == 516) {
                    TipUtil.showTipStyled(activity, activity.getString(R.string.step_switch_set), activity.toastAnchor, 1);
                } else if (msg.what == 344) {
                    TipUtil.showTipStyled(activity, activity.getString(R.string.wear_check_set), activity.toastAnchor, 1);
                }
                break;
            case 1:
                if (msg.obj != null) {
                    TipUtil.showTipStyled(activity, (String) msg.obj, activity.toastAnchor, 2);
                }
                // Called even when obj is null, so the switch is refreshed after any failure
                // reply.
                activity.refreshWearSwitch();
                break;
            case -1:
                TipUtil.showTipStyled(activity, activity.getResources().getString(R.string.network_request_failed), activity.toastAnchor, 2);
                activity.refreshWearSwitch();
                break;
            default:
                break;
        }
    }
}
