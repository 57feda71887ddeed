/*
 * Result listener that closes the locate-mode activity on success and does nothing otherwise.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultListener;

class LocateModeFinishCallback implements ResultListener {

    final LocateModeActivity activity;

    LocateModeFinishCallback(LocateModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object object) {
        if (success) {
            activity.finish();
        }

    }
}
