/*
 * Shows the account's sex on the activity's sex label, picking the male or female string from the
 * Boolean carried in the result data.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.callback.ResultCallback;

class AccountInfoStatusCallback implements ResultCallback {

    final AccountInfoActivity activity;

    AccountInfoStatusCallback(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object data) {
        // Only data decides the label: true gives the male string and false the female one; the
        // success flag is not read.
        boolean result = (Boolean) data;
        if (result) {
            activity.sexText.setText(activity.getResources().getString(R.string.sex_male));
        } else {
            activity.sexText.setText(activity.getResources().getString(R.string.sex_female));
        }
    }
}
