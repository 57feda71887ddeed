/*
 * Ends the whole process with status 0 whenever the result arrives, ignoring both the success flag
 * and the payload.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultListener;

class SplashExitListener implements ResultListener {

    private final SplashActivity activity;

    SplashExitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object obj) {
        System.exit(0);
    }
}
