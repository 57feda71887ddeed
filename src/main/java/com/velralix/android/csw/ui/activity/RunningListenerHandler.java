/*
 * Processes polling replies for RunningListenerActivity, comparing each reported race id with
 * lastUpdateTime to decide whether to wait, update, or report the run as ended. Failures and empty
 * replies post refreshTask again after 10000 ms so polling continues.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.CurrentRace;
import com.velralix.android.csw.others.utils.TipUtil;

class RunningListenerHandler extends Handler
{
    final RunningListenerActivity activity;
    
    RunningListenerHandler(RunningListenerActivity activity)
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
            if (msg.what == 360)
            {
                CurrentRace race = (CurrentRace)msg.obj;
                if (race != null)
                {
                    // Cases by example: last 0 and id 0 waits race.frequency seconds (5 gives 5000
                    // ms); last 7 and id 7 calls updateRace; last 0 and id 7 calls updateRace;
                    // last 7 and id 8 shows the run-ended dialog.
                    if (race.id == activity.lastUpdateTime)
                    {
                        //同一次跑步中
                        if (activity.lastUpdateTime == 0)
                        {
                            postDelayed(activity.refreshTask, race.frequency * 1000);
                        }
                        else
                        {
                            activity.updateRace(race);
                        }
                    }
                    else
                    {
                        if (activity.lastUpdateTime != 0)
                        {
                            activity.showRunEndedDialog();
                        }
                        else
                        {
                            activity.updateRace(race);
                        }
                    }
                    
                    // Stored after the branch so the next reply is compared with this one.
                    activity.lastUpdateTime = race.id;
                }
                else
                {
                    postDelayed(activity.refreshTask, 10000);
                }
            }
            break;
        case 1:
            TipUtil.showToast(activity, (String)msg.obj, 2);
            postDelayed(activity.refreshTask, 10000);
            break;
        case -1:
            TipUtil.showToast(activity, activity.getResources().getString(R.string.no_network), 2);
            postDelayed(activity.refreshTask, 10000);
            break;
        default:
            break;
        }
    }
    
}
