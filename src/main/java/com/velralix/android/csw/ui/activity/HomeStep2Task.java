/*
 * Runnable that reports Bluetooth status 2 to the home activity when it runs.
 */
package com.velralix.android.csw.ui.activity;

class HomeStep2Task implements Runnable {

    final HomeActivity activity;

    HomeStep2Task(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onBluetoothStatus(2);
    }
}
