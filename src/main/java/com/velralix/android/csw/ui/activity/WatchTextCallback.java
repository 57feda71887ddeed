package com.velralix.android.csw.ui.activity;

/**
 * Sends the text to the watch only when it is confirmed and not null.
 */
class WatchTextCallback implements com.velralix.android.csw.ui.callback.ResultCallback{
    final HomeActivity activity;

    WatchTextCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean param, Object result) {
        if (param && result!=null) {
            activity.sendText((String) result);
        }
    }
}
