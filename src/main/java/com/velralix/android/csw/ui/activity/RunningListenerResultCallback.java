/*
 * On a true result, opens RunningHistoryActivity with the action "running_finished" and then
 * closes this screen; a false result leaves the screen open.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.others.utils.IntentUtils;
import com.velralix.android.csw.ui.callback.ResultCallback;

class RunningListenerResultCallback implements ResultCallback
{
    final RunningListenerActivity activity;
    
    RunningListenerResultCallback(RunningListenerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResult(Boolean result, Object value)
    {
        // result is unboxed and must not be null.
        if (result)
        {
            //back to history
            IntentUtils.startActivityWithAction(activity, RunningHistoryActivity.class, "running_finished");
            activity.finish();
        }
    }
    
}
