package com.velralix.android.csw.ui.activity;

class HomeRefreshTask implements Runnable {

    final HomeActivity activity;

    HomeRefreshTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The baby list is refreshed before a baby or the guide is shown.
        activity.refreshBabyList();
        activity.showBabyOrGuide();
    }
}
