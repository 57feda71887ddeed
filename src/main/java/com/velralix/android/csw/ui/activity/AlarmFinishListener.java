/*
 * Answers a yes/no result for the alarm list screen. True calls AlarmActivity.saveAlarms, and
 * false closes the screen instead.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class AlarmFinishListener implements ResultCallback {
    final AlarmActivity activity;

    AlarmFinishListener(final AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object arg2) {
        if (result) {
            activity.saveAlarms();
        } else {
            activity.finish();
        }
    }
}
