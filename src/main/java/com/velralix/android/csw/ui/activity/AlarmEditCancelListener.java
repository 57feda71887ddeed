package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultListener;

/**
 * Closes AlarmEditActivity when the callback reports true. A false result leaves the screen open,
 * and the second argument is unused.
 */
class AlarmEditCancelListener implements ResultListener {
    final AlarmEditActivity activity;

    AlarmEditCancelListener(final AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object arg2) {
        if (result) {
            activity.finish();
        }
    }
}
