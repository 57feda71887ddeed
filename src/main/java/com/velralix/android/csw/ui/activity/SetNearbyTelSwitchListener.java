/*
 * Copies a switch's checked state into SetNearbyTelActivity.skip on every toggle, so skip is true
 * exactly while the switch is on.
 */
package com.velralix.android.csw.ui.activity;

import android.widget.CompoundButton;

class SetNearbyTelSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final SetNearbyTelActivity activity;
    
    SetNearbyTelSwitchListener(SetNearbyTelActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.skip = isChecked;
    }
    
}
