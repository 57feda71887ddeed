/*
 * Runs on the handler's thread and copies the outcome of registration-code requests into
 * RegisterCodeActivity's fields and views. msg.arg1 picks the outcome. On 0, msg.what selects the
 * action: store and act on a sent code, move to the password page, or fill in a locally obtained
 * code. On 1, the server text in msg.obj is toasted. On -1, the activity's title string is
 * toasted.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.comm.types.SmsCheckCode;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TipUtil;

@SuppressLint("HandlerLeak")
class RegisterCodeResultHandler extends Handler
{
    final RegisterCodeActivity activity;
    
    RegisterCodeResultHandler(RegisterCodeActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // The value is narrowed to a byte before matching, so an arg1 of 255 becomes -1 and takes
        // the -1 branch.
        switch ((byte)msg.arg1)
        {
        case 0:
            if (msg.what == 257)
            {
                // For this what, obj must be an SmsCheckCode. The code and flow id are copied out
                // before the send flag is checked.
                activity.smsCheckCode = (SmsCheckCode)msg.obj;
                activity.smsCode = activity.smsCheckCode.mCode;
                LogUtils.error(activity.tag, "短信验证码：" + activity.smsCode);
                activity.serialNumber = activity.smsCheckCode.mFlowID;
                
                if (activity.smsCheckCode.mSendOk)
                {
                    LogUtils.error(activity.tag, "########### 开启计时线程 ##########");
                    activity.startCountdown();
                }
                else
                {
                    // If the send failed, no countdown starts, and the resend control gets its
                    // text back and becomes clickable again so the user can retry.
                    TipUtil.showToast(activity.context, activity.sendFailMsg, 2);
                    activity.resendView.setText(activity.codeSentMsg);
                    activity.resendView.setClickable(true);
                }
            }
            else if (msg.what == 258)
            {
                activity.goToPasswordPage();
            }
            else if (msg.what == 260)
            {
                activity.goToPasswordPage();
            }
            else if (msg.what == 65543)
            {
                // For this what, obj must be a String. It is kept in localCode and shown in the
                // input at once.
                activity.localCode = (String)msg.obj;
                activity.codeInput.setText(activity.localCode);
            }
            break;
        case 1:
            TipUtil.showToast(activity.context, (String)msg.obj, 2);
            break;
        case -1:
            TipUtil.showToast(activity.context, activity.title, 2);
            break;
        default:
            break;
        }
    }
}
