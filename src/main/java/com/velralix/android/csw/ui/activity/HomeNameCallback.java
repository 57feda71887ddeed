package com.velralix.android.csw.ui.activity;

/**
 * Saves the name only when it is confirmed and not null.
 */
class HomeNameCallback implements com.velralix.android.csw.ui.callback.ResultCallback{
    final HomeActivity activity;

    HomeNameCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean param, Object result) {
        if (param && result!=null) {
            activity.requestBabyInfo((String) result);
        }
    }
}
