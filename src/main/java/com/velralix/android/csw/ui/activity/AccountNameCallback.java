/*
 * Result callback for an account screen: a returned name string replaces the activity's name text,
 * and a blank one leaves the current text unchanged.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.ui.callback.ResultCallback;

class AccountNameCallback implements ResultCallback {

    final AccountInfoActivity activity;

    AccountNameCallback(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object object) {
        if (!StringUtils.isBlank((String) object)) {
            activity.nameText.setText((String) object);
        }
    }

}
