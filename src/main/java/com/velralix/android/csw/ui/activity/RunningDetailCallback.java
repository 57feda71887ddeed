/*
 * Receives results of a request for RunningDetailActivity: a single value is shown as a toast,
 * while a value pair becomes the share title and text before the share menu opens.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.callback.StringPairListener;

class RunningDetailCallback implements StringPairListener
{
    final RunningDetailActivity activity;
    
    RunningDetailCallback(RunningDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onValue(String value)
    {
        if (value != null)
        {
            TipUtil.showToast(activity, value, 2);
        }
        else
        {
            // A null value falls back to the register_failed string resource.
            TipUtil.showToast(activity, activity.getString(R.string.register_failed), 2);
        }
    }
    
    @Override
    public void onValuePair(String keyValue, String txtMsg)
    {
        // Both fields are set first so they are in place when showShareMenu runs.
        activity.shareTitle = keyValue;
        activity.shareText = txtMsg;
        
        activity.showShareMenu();
    }
    
}
