/*
 * Copies a checkbox's checked state into SetNearbyTelActivity.fogControl each time it changes, so
 * the field always follows the control.
 */
package com.velralix.android.csw.ui.activity;

import android.widget.CompoundButton;

class SetNearbyTelCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final SetNearbyTelActivity activity;
    
    SetNearbyTelCheckListener(SetNearbyTelActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked)
    {
        activity.fogControl = isChecked;
    }
    
}
