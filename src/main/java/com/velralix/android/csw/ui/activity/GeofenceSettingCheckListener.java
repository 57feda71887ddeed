/*
 * Copies the state of two checkboxes into the setting activity's inNotice and outNotice flags,
 * telling them apart by view id. Any other button this listener is attached to changes nothing.
 */
package com.velralix.android.csw.ui.activity;

import android.widget.CompoundButton;

import com.velralix.android.csw.R;

class GeofenceSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GeofenceSettingActivity activity;

    GeofenceSettingCheckListener(GeofenceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.in_schecked_tv) {
            activity.inNotice = isChecked;
        } else if (buttonView.getId() == R.id.out_schecked_tv) {
            activity.outNotice = isChecked;
        }
    }
}
