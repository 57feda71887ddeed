/*
 * Answers a yes/no result for the alarm edit screen. True calls saveAlarm, and false closes the
 * screen without calling it. The second argument is unused.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class AlarmEditConfirmListener implements ResultCallback {
    final AlarmEditActivity activity;

    AlarmEditConfirmListener(final AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object arg2) {
        if (result) {
            activity.saveAlarm();
        } else {
            activity.finish();
        }
    }
}
