/*
 * Broadcast receiver for the login screen that goes straight to the home screen after a password
 * reset or registration, when the sender's bundle sets repswd_flag.
 */
package com.velralix.android.csw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velralix.android.csw.others.utils.IntentUtils;


class LoginResetReceiver extends BroadcastReceiver {

    final LoginActivity activity;

    LoginResetReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing bundle, or a flag that is absent or false, leaves the login screen open.
        if (intent.getAction().equals("android.csw.reset.or.reg_pswd")) {
            Bundle bundle = intent.getBundleExtra("Reset_Or_Reg");
            if (bundle != null) {
                boolean re_logon = bundle.getBoolean("repswd_flag", false);
                if (re_logon) {
                    IntentUtils.startActivityWithParams(activity.context, HomeActivity.class, null);
                    activity.finish();
                }
            }

        }
    }
}
