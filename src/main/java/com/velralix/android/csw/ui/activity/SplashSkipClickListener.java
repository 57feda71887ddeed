/*
 * Skips the splash event. Unless clicks are throttled, it stops the animation, cancels the timer,
 * marks events as opened and lets the activity navigate if it is ready.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.others.utils.ClickThrottle;

class SplashSkipClickListener implements View.OnClickListener {

    private final SplashActivity activity;

    SplashSkipClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ClickThrottle.isThrottled()) {
            return;
        }

        if (activity.splashAnimation.isRunning()) {
            activity.splashAnimation.stop();
        }
        activity.timer.cancel();
        // This is set before navigateIfReady so that call sees the event as handled.
        activity.eventsOpened = true;
        activity.navigateIfReady();
    }
}
