package com.velralix.android.csw.ui.activity;

/**
 * Sends the locate command for the selected baby only when the user confirms.
 */
class LocateChoiceCallback implements com.velralix.android.csw.ui.callback.ResultCallback {
    final HomeActivity activity;

    LocateChoiceCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object param) {
        if (result) {
            activity.requestLocation();
        }
    }
}
