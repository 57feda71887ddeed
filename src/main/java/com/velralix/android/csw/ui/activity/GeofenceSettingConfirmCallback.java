package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

/**
 * A positive answer keeps the user on this screen and only hides the notification; any other
 * answer returns to the list.
 */
class GeofenceSettingConfirmCallback implements ResultCallback {
    final GeofenceSettingActivity activity;

    GeofenceSettingConfirmCallback(GeofenceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object param) {
        if (result) {
            activity.hideNotification();
        } else {
            activity.finishToList();
        }
    }
}
