/*
 * Requests the next part of the run track for the selected baby, passing the history's id, its
 * obtained count and the history itself, with replies going to the activity's handler.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ResultHandler;

class RunningDetailRefreshTask implements Runnable
{
    final RunningDetailActivity activity;
    
    RunningDetailRefreshTask(RunningDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        // A negative value from handleResult closes the loading dialog here; otherwise the dialog
        // stays open for the handler to close.
        if (ResultHandler.handleResult(activity, activity, null, BusinessManager.queryRunTrack(activity.handler, BusinessManager.getSelectedBabyId(), activity.history.id, activity.history.obtained, activity.history)) < 0)
        {
            if (activity.loadingDialog != null)
                activity.loadingDialog.cancel();
        }
    }
    
}
