package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class HomeLogoutCallback implements ResultCallback {

    final HomeActivity activity;

    HomeLogoutCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object object) {
        // Only a failed result disconnects the band. Success does nothing here.
        if (!success) {
            activity.disconnectBand();
        }
    }
}
