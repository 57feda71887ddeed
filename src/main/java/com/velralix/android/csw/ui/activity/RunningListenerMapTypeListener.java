/*
 * Switches the activity's map between types 1 and 2 on each click.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class RunningListenerMapTypeListener implements View.OnClickListener
{
    final RunningListenerActivity activity;
    
    RunningListenerMapTypeListener(RunningListenerActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * Any current type other than 1, for example 3, becomes 1.
     */
    @Override
    public void onClick(View v)
    {
        // toggle between map type 1 and 2
        if (activity.map.getMapType() == 1)
            activity.map.setMapType(2);
        else
            activity.map.setMapType(1);
    }
    
}
