/*
 * Handles confirmation of the device-already-bound dialog: if the home activity is on top it runs
 * its resume logic again, otherwise every other activity is finished.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class ErrorDialogListener implements ResultCallback {

    final ErrorDialogTask task;

    ErrorDialogListener(ErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Boolean success, Object object) {
        if (success) {
            if (task.handler.activity.app2.getTopActivityRef().get() instanceof HomeActivity) {
                task.handler.activity.onResume();
            } else {
                task.handler.activity.app2.finishOtherActivities();
            }
        }
    }
}
