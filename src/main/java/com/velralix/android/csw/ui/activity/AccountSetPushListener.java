/*
 * Passes the push switch's new state to CswDataFacade.setShowIcon. When the switch is turned off,
 * it also starts PushService with the action hide_notification.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.service.pushservice.PushService;

class AccountSetPushListener implements CompoundButton.OnCheckedChangeListener {
    final AccountSetActivity activity;

    AccountSetPushListener(final AccountSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(
            CompoundButton buttonView, boolean isChecked) {
        // The service is started before the flag is passed on. Turning the switch on starts
        // nothing.
        if (!isChecked) {
            Intent intent = new Intent(activity, PushService.class);
            intent.setAction("hide_notification");
            activity.startService(intent);
        }
        CswDataFacade.setShowIcon(isChecked);
    }

}
