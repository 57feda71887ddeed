/*
 * Opens RunningHistoryActivity from the action image and RunningListenerActivity from the status
 * text, ignoring clicks that ClickThrottle rejects.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.IntentUtils;

class RunningMilesClickListener implements View.OnClickListener
{
    final RunningMilesFragment fragment;
    
    RunningMilesClickListener(RunningMilesFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v)
    {
        if (!ClickThrottle.isThrottled())
        {
            // Views are matched by identity, so a click on any other view does nothing.
            if (v == fragment.actionImage)
            {
                IntentUtils.startActivity(fragment.getActivity(), RunningHistoryActivity.class);
            }
            else if (v == fragment.statusText)
            {
                IntentUtils.startActivity(fragment.getActivity(), RunningListenerActivity.class);
            }
        }
    }
    
}
