package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class LocateModeCallback implements ResultCallback {

    final LocateModeActivity activity;

    LocateModeCallback(LocateModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object object) {
        // Success unregisters the screen receiver and keeps the screen open. Any other result
        // closes the activity.
        if (success) {
            activity.unregisterScreenReceiver();
        } else {
            activity.finish();
        }
    }
}
