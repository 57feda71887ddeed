package com.velralix.android.csw.ui.activity;

/**
 * Requests a single location only when the user confirms.
 */
class HomeReloadCallback implements com.velralix.android.csw.ui.callback.ResultCallback {
    final HomeActivity activity;

    HomeReloadCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object param) {
        if (result) {
            activity.requestLocateOnce();
        }
    }
}
