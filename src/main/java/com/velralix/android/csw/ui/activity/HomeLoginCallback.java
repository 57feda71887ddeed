/*
 * On a true answer, sets the static CswApp.mapEnabled flag and asks the application to finish all
 * its activities. A false answer changes nothing.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.others.app.CswApp;

class HomeLoginCallback implements com.velralix.android.csw.ui.callback.ResultCallback {
    final HomeActivity activity;

    HomeLoginCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean confirmFlag, Object result) {
        if (confirmFlag) {
            CswApp.mapEnabled = true;
            CswApp app = (CswApp) activity.getApplication();
            app.finishAllActivities();
        }
    }
}
