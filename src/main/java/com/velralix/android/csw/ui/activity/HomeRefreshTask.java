package com.velralix.android.csw.ui.activity;

class HomeRefreshTask implements Runnable {

    final HomeActivity activity;

    HomeRefreshTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The receiver is unregistered before the restore hook runs.
        activity.refreshBabyList();
        activity.onRestoreHook();
    }
}
