/*
 * Handles replies posted to RegisterPswdActivity's main thread, picking a reaction from the status
 * in arg1 and the request code in what; the loading dialog is closed on every failure status, but
 * on success only for code 262.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.others.utils.TipUtil;

@SuppressLint("HandlerLeak")
class RegisterPswdHandler extends Handler
{
    final RegisterPswdActivity activity;
    
    RegisterPswdHandler(RegisterPswdActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        // arg1 is narrowed to byte, so only its low 8 bits select the branch; 255 would land in
        // the -1 case.
        switch ((byte)msg.arg1)
        {
        case 0:
            // Codes 259 and 260 both resubmit and leave the dialog open.
            if (msg.what == 259)
            {
                activity.retrySubmit();
            }
            else if (msg.what == 262)
            {
                activity.loadingDialog.cancel();
                activity.notifyResetDone();
            }
            else if (msg.what == 260)
            {
                activity.retrySubmit();
            }
            break;
        case 1:
            activity.loadingDialog.cancel();
            TipUtil.showToast(activity.context, (String)msg.obj, 2);
            // For code 262 the server's message is shown and then the screen closes.
            if (msg.what == 262)
            {
                activity.finish();
            }
            break;
        case -1:
            activity.loadingDialog.cancel();
            TipUtil.showToast(activity.context, activity.title, 2);
            break;
        default:
            activity.loadingDialog.cancel();
            break;
        }
    }
}
