/*
 * Finishes the nearby contact screen when a result callback reports success; false keeps it open.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultListener;

class SetNearbyTelFinishListener implements ResultListener {

    private final SetNearbyTelActivity activity;

    SetNearbyTelFinishListener(SetNearbyTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object obj) {
        // A null success value throws NullPointerException on unboxing.
        if (success) {
            activity.finish();
        }
    }
}
