/*
 * Keeps AlarmEditActivity.hour in step with the hour wheel. The new value is stored as a decimal
 * string with no padding, so 7 becomes "7".
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.selfview.wheelview.OnWheelChangedListener;
import com.velralix.android.csw.ui.selfview.wheelview.WheelView;

class AlarmHourWheelListener implements OnWheelChangedListener {
    final AlarmEditActivity activity;

    AlarmHourWheelListener(final AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        activity.hour = "" + newValue;
    }
}
