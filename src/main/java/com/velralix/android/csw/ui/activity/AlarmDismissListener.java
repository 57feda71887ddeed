/*
 * Closes AlarmActivity when the callback reports true. A false result leaves the screen open, and
 * the second argument is ignored.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultListener;

class AlarmDismissListener implements ResultListener {
    final AlarmActivity activity;

    AlarmDismissListener(final AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object arg2) {
        if (result) {
            activity.finish();
        }
    }
}
