/*
 * Carries the id of one geofence into a yes/no result. Only a true flag makes the list activity
 * delete that fence; false leaves it untouched.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class GeofenceDeleteCallback implements ResultCallback {
    final GeofenceListActivity activity;
    final long geofenceId;

    GeofenceDeleteCallback(GeofenceListActivity activity, long geofenceId) {
        this.activity = activity;
        this.geofenceId = geofenceId;
    }

    @Override
    public void onResult(Boolean successFlag, Object result) {
        if (successFlag) {
            activity.deleteArea(geofenceId);
        }
    }
}
