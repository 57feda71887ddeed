/*
 * Passes each checked-state change of a compound button to AccountSetActivity.updateSetting. Only
 * the new state is passed, and the button itself is ignored.
 */
package com.velralix.android.csw.ui.activity;

import android.widget.CompoundButton;

class AccountSetCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AccountSetActivity activity;

    AccountSetCheckListener(final AccountSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean flag) {
        activity.updateSetting(flag);
    }

}
