/*
 * On the UI thread, flags the splash activity as needing a refresh, then asks it to navigate if
 * ready.
 */
package com.velralix.android.csw.ui.activity;

class SplashTimerUiTask implements Runnable {

    private final SplashTimerTask task;

    SplashTimerUiTask(SplashTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.handler.activity.needsRefresh = true;
        task.handler.activity.navigateIfReady();
    }
}
