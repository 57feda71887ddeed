/*
 * Copies the checkbox state into RegisterTelActivity.agreed on every toggle and logs it under the
 * activity's tag, so agreed always holds the latest checked value.
 */
package com.velralix.android.csw.ui.activity;

import android.widget.CompoundButton;

import com.velralix.android.csw.others.utils.LogUtils;

class RegisterTelCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final RegisterTelActivity activity;
    
    RegisterTelCheckListener(RegisterTelActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        LogUtils.error(activity.tag, "checkbox:" + isChecked);
        activity.agreed = isChecked;
    }
    
}
