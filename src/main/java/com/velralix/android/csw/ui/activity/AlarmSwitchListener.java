/*
 * Records a row's on/off toggle in AlarmActivity.alarms at the given index. The index must lie
 * inside the array, or an ArrayIndexOutOfBoundsException follows.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.IndexToggleListener;

class AlarmSwitchListener implements IndexToggleListener {
    final AlarmActivity activity;

    AlarmSwitchListener(final AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexToggle(int index, boolean isChecked) {
        activity.alarms[index].isOn = isChecked;
    }
}
