package com.velralix.android.csw.ui.activity;

/**
 * Starts continuous location only when the user confirms.
 */
class HomeNotifyCallback implements com.velralix.android.csw.ui.callback.ResultCallback {
    final HomeActivity activity;

    HomeNotifyCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object param) {
        if (result) {
            activity.requestLocateContinuous();
        }
    }
}
