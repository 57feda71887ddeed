/*
 * Result listener that closes the AutoBootActivity it was built with when a true result arrives; a
 * false result leaves the screen open.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultListener;

class AutoBootFinishCallback implements ResultListener {
    final AutoBootActivity activity;

    AutoBootFinishCallback(AutoBootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object responseObject) {
        // The Boolean is unboxed here, so callers must pass a non-null result.
        if(result)
            activity.finish();
    }
}
