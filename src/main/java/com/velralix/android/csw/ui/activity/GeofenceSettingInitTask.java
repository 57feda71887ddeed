package com.velralix.android.csw.ui.activity;

/**
 * Posted work that opens the address search dialog of the setting activity.
 */
class GeofenceSettingInitTask implements Runnable {
    final GeofenceSettingActivity activity;

    GeofenceSettingInitTask(GeofenceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showSearchDialog();
    }
}
