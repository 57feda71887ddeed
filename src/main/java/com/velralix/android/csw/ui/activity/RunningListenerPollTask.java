/*
 * Sends one current-race query for the selected baby, passing lastUpdateTime and pointsTotal, with
 * the reply going to refreshHandler.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ResultHandler;

class RunningListenerPollTask implements Runnable
{
    final RunningListenerActivity activity;
    
    RunningListenerPollTask(RunningListenerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        if (ResultHandler.handleResult(activity, activity, null, BusinessManager.queryCurrentRace(activity.refreshHandler, BusinessManager.getSelectedBabyId(), activity.lastUpdateTime, activity.pointsTotal)) < 0)
        {
            // A negative value from handleResult posts refreshTask again after 10000 ms, so
            // polling does not stop.
            activity.refreshHandler.postDelayed(activity.refreshTask, 10000);
        }
    }
    
}
