/*
 * Starts the data updating screen from the splash activity with request code 101, so its result
 * comes back to the splash activity.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Intent;

class SplashDataUpdateRunnable implements Runnable {

    private final SplashActivity activity;

    SplashDataUpdateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, DataUpdatingActivity.class);
        activity.startActivityForResult(intent, 101);
    }
}
