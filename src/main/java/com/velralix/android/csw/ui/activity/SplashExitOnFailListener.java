/*
 * Calls System.exit(0) on any result, success or not, so the whole process ends rather than only
 * the splash activity.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultListener;

class SplashExitOnFailListener implements ResultListener {

    private final SplashActivity activity;

    SplashExitOnFailListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object obj) {
        System.exit(0);
    }
}
