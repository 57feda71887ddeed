/*
 * Handles the change-password reply. It cancels the loading dialog and shows a toast for -1 or 1;
 * after code 274 succeeds it starts an XMPP reconnect and login in the background, then closes the
 * screen.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

@SuppressLint("HandlerLeak")
class ModifyPswdHandler extends Handler {

    final ModifyPswdActivity activity;

    ModifyPswdHandler(ModifyPswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        byte code = (byte) msg.arg1;
        activity.loadingDialog.cancel();
        switch (code) {
            case -1:
                TipUtil.showToast(activity.context, activity.getResources().getString(R.string.network_exception), 2);
                break;
            case 0:
                if (msg.what == 274) {
                    // The reconnect runs on its own thread so this handler's thread is not
                    // blocked, and finish is called without waiting for it.
                    ModifyPswdLogoutThread xmppLogoutThread = new ModifyPswdLogoutThread(this);
                    xmppLogoutThread.start();
                    activity.finish();
                }
                break;
            case 1:
                TipUtil.showToast(activity.context, (String) msg.obj, 2);
                break;
            default:
                break;
        }
    }
}
