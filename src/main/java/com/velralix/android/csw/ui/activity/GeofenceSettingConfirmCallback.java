package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

/**
 * A positive answer saves the fence; any other answer returns to the list.
 */
class GeofenceSettingConfirmCallback implements ResultCallback {
    final GeofenceSettingActivity activity;

    GeofenceSettingConfirmCallback(GeofenceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object param) {
        if (result) {
            activity.saveArea();
        } else {
            activity.finishToList();
        }
    }
}
