/*
 * Closes the account info screen when a result callback reports success; a false result leaves it
 * open.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultListener;

class AccountInfoFinishListener implements ResultListener {

    private final AccountInfoActivity activity;

    AccountInfoFinishListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object obj) {
        // Unboxing the Boolean means a null success value throws NullPointerException.
        if (success) {
            activity.finish();
        }
    }
}
