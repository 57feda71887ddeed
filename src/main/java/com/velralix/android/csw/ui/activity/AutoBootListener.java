package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class AutoBootListener implements ResultCallback {
    final AutoBootActivity activity;

    AutoBootListener(final AutoBootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object arg2) {
        // true unregisters the screen receiver and keeps the screen open. false closes it.
        if (result) {
            activity.unregisterScreenReceiver();
        } else {
            activity.finish();
        }
    }
}
