/*
 * Shows styled tips on RunningActivity's root layout for replies to its requests; the loading
 * dialog is closed first for every message, whatever its status.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

class RunningHandler extends Handler
{
    final RunningActivity activity;
    
    RunningHandler(RunningActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        if (activity.loadingDialog != null)
        {
            activity.loadingDialog.cancel();
        }
        
        // arg1 is switched on as a full int here, so 255 falls to default rather than to -1.
        switch (msg.arg1)
        {
        case 0:
            if (msg.what == 516)
            {
                // Code 516 is the only success code that shows a tip, passing 1 as the last
                // argument where failure tips pass 2.
                TipUtil.showTipStyled(activity, activity.getString(R.string.time_out_running), activity.rootLayout, 1);
            }
            
            break;
        case 1:
            if (msg.obj != null)
            {
                TipUtil.showTipStyled(activity, (String)msg.obj, activity.rootLayout, 2);
            }
            
            // Failure statuses 1 and -1 both call resetStepSwitch after the tip; status 0 never
            // does.
            activity.resetStepSwitch();
            
            break;
        case -1:
            
            TipUtil.showTipStyled(activity, activity.getResources().getString(R.string.no_network), activity.rootLayout, 2);
            activity.resetStepSwitch();
            
            break;
        default:
            break;
        }
    }
    
}
