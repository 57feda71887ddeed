/*
 * Result callback that passes a returned phone string to the activity's updatePhone and ignores
 * failures and null results.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class LisenterCallback implements ResultCallback {

    final LisenterActivity activity;

    LisenterCallback(LisenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object object) {
        if (success && object != null) {
            String phone = (String) object;
            activity.updatePhone(phone);
        }
    }
}
