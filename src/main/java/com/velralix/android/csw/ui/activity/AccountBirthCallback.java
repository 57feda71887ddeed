/*
 * Writes the string passed as msg into the activity's birthText view and ignores the result flag.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class AccountBirthCallback implements ResultCallback {
    final AccountInfoActivity activity;

    AccountBirthCallback(AccountInfoActivity accountInfoActivity) {
        super();
        activity = accountInfoActivity;
    }

    @Override
    public void onResult(Boolean result, Object msg) {
        // msg must be a String or null, because the cast fails on any other type.
        activity.birthText.setText((String) msg);
    }
}
