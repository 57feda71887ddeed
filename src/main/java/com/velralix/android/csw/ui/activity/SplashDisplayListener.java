/*
 * Opens the app settings through the splash activity whenever its callback fires, whatever the
 * success flag or payload.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class SplashDisplayListener implements ResultCallback {

    private final SplashActivity activity;

    SplashDisplayListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object obj) {
        activity.openAppSettings();
    }
}
