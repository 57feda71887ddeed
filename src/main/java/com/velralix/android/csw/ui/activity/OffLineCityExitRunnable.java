/*
 * Posted by OffLineCityHandler for what -4. It sends a logout whose reply goes to the activity's
 * map handler and passes the result to ResultHandler. A negative return tears the app down.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.ResultHandler;

class OffLineCityExitRunnable implements Runnable {

    final OffLineCityHandler outer;

    OffLineCityExitRunnable(OffLineCityHandler outer) {
        this.outer = outer;

    }

    @Override
    public void run() {
        final int result = ResultHandler.handleResult(outer.activity, outer.activity, outer.activity.dialog,
                BusinessManager.logout(outer.activity.mapHandler));
        // On a negative result it closes the dialog, sets needExit and CswApp.mapEnabled, resets
        // callbacks and finishes all activities; any other result leaves the screen open.
        if (result < 0) {
            if (outer.activity.dialog != null) {
                outer.activity.dialog.cancel();
            }
            outer.activity.needExit = true;
            CswApp.mapEnabled = true;
            BusinessManager.resetCallbacks();
            CswApp application = (CswApp) outer.activity.getApplication();
            application.finishAllActivities();
        }
    }
}
