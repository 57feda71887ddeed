package com.velralix.android.csw.ui.activity;

/**
 * Asks the watch to call back silently only when the user confirms.
 */
class SilentCallBackConfirmCallback implements com.velralix.android.csw.ui.callback.ResultCallback {
    final HomeActivity activity;

    SilentCallBackConfirmCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object param) {
        if (result) {
            activity.requestSilentCallBack();
        }
    }
}
