package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class LocateModeCallback implements ResultCallback {

    final LocateModeActivity activity;

    LocateModeCallback(LocateModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object object) {
        // Success saves the settings and keeps the screen open until the reply. Any other result
        // closes the activity.
        if (success) {
            activity.saveSettings();
        } else {
            activity.finish();
        }
    }
}
