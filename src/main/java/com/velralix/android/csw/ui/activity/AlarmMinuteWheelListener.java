/*
 * Keeps AlarmEditActivity.minute in step with the minute wheel as a string.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.selfview.wheelview.OnWheelChangedListener;
import com.velralix.android.csw.ui.selfview.wheelview.WheelView;

class AlarmMinuteWheelListener implements OnWheelChangedListener {
    final AlarmEditActivity activity;

    AlarmMinuteWheelListener(final AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Values 0 to 9 get a leading zero, so 5 becomes "05", while 42 stays "42". Negative
        // values are not padded.
        if (newValue >= 0 && newValue < 10) {
            activity.minute = "0" + newValue;
        } else {
            activity.minute = "" + newValue;
        }
    }
}
