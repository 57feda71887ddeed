/*
 * Drives the loading of a running track for RunningDetailActivity: each reply with code 359
 * replaces the activity's history, and while obtained is below totalPoints another load is posted
 * 100 ms later. Once all points are in, obtained is reset to 0, the dialog closes and both
 * fragments receive the history. Failures close the dialog and show a toast.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.others.utils.TipUtil;

class RunningDetailHandler extends Handler
{
    final RunningDetailActivity activity;
    
    RunningDetailHandler(RunningDetailActivity activity)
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
            if (msg.what == 359)
            {
                activity.history = (RunningHistory)msg.obj;
                
                // A null history ends the loop here without closing the dialog.
                if (activity.history == null)
                    return;
                
                if (activity.history.obtained < activity.history.totalPoints)
                {
                    //load others
                    postDelayed(activity.loadRunnable, 100);
                }
                else
                {
                    // obtained goes back to 0 after the last batch, so the next query built from
                    // this history starts at 0.
                    activity.history.obtained = 0;
                    
                    if (activity.loadingDialog != null)
                    {
                        activity.loadingDialog.cancel();
                    }
                    
                    activity.locusFragment.setHistory(activity.history);
                    activity.paceFragment.setHistory(activity.history);
                }
            }
            break;
        case 1:
            if (activity.loadingDialog != null)
            {
                activity.loadingDialog.dismiss();
            }
            TipUtil.showToast(activity, (String)msg.obj, 2);
            break;
        case -1:
            if (activity.loadingDialog != null)
            {
                activity.loadingDialog.dismiss();
            }
            TipUtil.showToast(activity, activity.getResources().getString(R.string.no_network), 2);
            break;
        default:
            break;
        }
    }
    
}
