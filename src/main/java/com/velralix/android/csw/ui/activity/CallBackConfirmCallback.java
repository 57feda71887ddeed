package com.velralix.android.csw.ui.activity;

/**
 * Asks the watch to call back only when the user confirms.
 */
class CallBackConfirmCallback implements com.velralix.android.csw.ui.callback.ResultCallback {
    final HomeActivity activity;

    CallBackConfirmCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object param) {
        if (result) {
            activity.requestCallBack();
        }
    }
}
