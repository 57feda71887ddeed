/*
 * On a true result, shows a loading dialog that cannot be cancelled, stores it in the activity's
 * dialog field, and calls CacheUtils.clearCache with the application context and mapHandler. A
 * false result does nothing.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.others.utils.CacheUtils;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

class StartDownloadCallback implements ResultCallback {
    final OffLineCityActivity activity;

    StartDownloadCallback(OffLineCityActivity offLineCityActivity) {
        super();
        activity = offLineCityActivity;
    }

    @Override
    public void onResult(Boolean result, Object msg) {
        if (result.booleanValue()) {
            // The dialog is stored on the activity rather than kept locally, so it stays reachable
            // after this callback returns.
            activity.dialog = LoadingDialogs.createLoadingDialog(activity);
            activity.dialog.setCancelable(false);
            activity.dialog.show();
            CacheUtils.clearCache(activity.getApplicationContext(), activity.mapHandler);
        }
    }
}
