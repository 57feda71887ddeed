/*
 * On click, opens the event page unless a refresh is already pending or clicks are throttled. It
 * first stops the animation and cancels the splash timer.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.others.utils.ClickThrottle;

class SplashRetryClickListener implements View.OnClickListener {

    private final SplashActivity activity;

    SplashRetryClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.needsRefresh) {
            return;
        } else if (ClickThrottle.isThrottled()) {
            return;
        }

        if (activity.splashAnimation.isRunning()) {
            activity.splashAnimation.stop();
        }
        // Cancelling keeps SplashTimerTask from also navigating after the event opens.
        activity.timer.cancel();
        activity.openEvents();
    }
}
