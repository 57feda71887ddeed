/*
 * Returns the geofence setting activity to its list when a true result arrives. A false result
 * does nothing, so the screen stays open.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultListener;

class GeofenceSettingCancelCallback implements ResultListener {
    final GeofenceSettingActivity activity;

    GeofenceSettingCancelCallback(GeofenceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object param) {
        if (result) {
            activity.finishToList();
        }
    }
}
