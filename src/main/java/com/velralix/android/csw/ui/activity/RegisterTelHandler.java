/*
 * Handles replies for RegisterTelActivity on the main thread: status 0 with code 257 carries an
 * SmsCheckCode and opens the code page when sending succeeded, code 372 opens it with fixed
 * values, and statuses 1 and -1 show a toast.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.comm.types.SmsCheckCode;
import com.velralix.android.csw.others.utils.TipUtil;

@SuppressLint("HandlerLeak")
class RegisterTelHandler extends Handler
{
    /**
     * Holds the most recent SmsCheckCode delivered with code 257; each such reply overwrites it.
     */
    private SmsCheckCode checkCode;
    final RegisterTelActivity activity;
    
    RegisterTelHandler(RegisterTelActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch ((byte)msg.arg1)
        {
        case 0:
            if (msg.what == 257)
            {
                // The dialog may be absent, so every branch checks it before cancelling.
                if (activity.loadingDialog != null)
                    activity.loadingDialog.cancel();
                
                // obj must be a non-null SmsCheckCode here, or the cast or the mSendOk read
                // throws.
                checkCode = (SmsCheckCode)msg.obj;
                
                if (!checkCode.mSendOk)
                {
                    TipUtil.showToast(activity.context, activity.networkErrorMsg, 2);
                }
                else
                {
                    activity.openCodePage(checkCode.mCode, "", checkCode.mFlowID);
                }
            }
            else if (msg.what == 65543)
            {
            }
            else if (msg.what == 372)
            {
                // Opens the code page with code 0, an empty string and flow id -1 in place of
                // values from a reply.
                activity.openCodePage(0, "", -1);
            }
            break;
        case 1:
            if (activity.loadingDialog != null)
                activity.loadingDialog.cancel();
            TipUtil.showToast(activity.context, (String)msg.obj, 2);
            break;
        case -1:
            if (activity.loadingDialog != null)
                activity.loadingDialog.cancel();
            TipUtil.showToast(activity.context, activity.title, 2);
            break;
        default:
            if (activity.loadingDialog != null)
                activity.loadingDialog.cancel();
            
            break;

        }
    }
    
}
