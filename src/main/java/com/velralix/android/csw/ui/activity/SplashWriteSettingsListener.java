/*
 * Opens the system screen where the user lets this package modify system settings. It uses request
 * code 200 so the splash activity gets the result, and it runs on any callback result.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.velralix.android.csw.ui.callback.ResultCallback;

class SplashWriteSettingsListener implements ResultCallback {

    private final SplashActivity activity;

    SplashWriteSettingsListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object obj) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 200);
    }
}
