/*
 * Runs on the Timer thread after the splash delay and hands off to the UI thread through
 * SplashTimerUiTask.
 */
package com.velralix.android.csw.ui.activity;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {

    final SplashHandler handler;

    SplashTimerTask(SplashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.runOnUiThread(new SplashTimerUiTask(this));
    }
}
