/*
 * Reloads the home activity's baby list when the flag is true. The result object is not read, and
 * false does nothing.
 */
package com.velralix.android.csw.ui.activity;

class HomeRefreshCallback implements com.velralix.android.csw.ui.callback.ResultCallback {
    final HomeActivity activity;

    HomeRefreshCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean param, Object result) {
        if (param) {
            activity.refreshBabyList();
        }
    }
}
