/*
 * Runnable that reports Bluetooth status 3 to the home activity when it runs.
 */
package com.velralix.android.csw.ui.activity;

class HomeStep3Task implements Runnable {

    final HomeActivity activity;

    HomeStep3Task(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onBluetoothStatus(3);
    }
}
