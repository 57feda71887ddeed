package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class AutoBootListener implements ResultCallback {
    final AutoBootActivity activity;

    AutoBootListener(final AutoBootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object arg2) {
        // true saves the times (the screen closes on the reply). false closes it.
        if (result) {
            activity.saveAutoBoot();
        } else {
            activity.finish();
        }
    }
}
