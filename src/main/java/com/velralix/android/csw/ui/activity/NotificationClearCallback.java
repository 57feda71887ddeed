/*
 * Runs after the clear dialog closes. When confirmed, it calls countBabyRecords for the current
 * user with -1. If that returns more than zero, it empties the notification list, binds a new
 * adapter to it and updates the empty view.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.ui.adapter.NotificationAdapter;
import com.velralix.android.csw.ui.callback.ResultCallback;

class NotificationClearCallback implements ResultCallback {

    final NotificationActivity activity;

    NotificationClearCallback(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object data) {
        if (success) {
            // A result of zero or less leaves the list and adapter untouched.
            int result = CswDataFacade.countBabyRecords(BusinessManager.getCurrentUser().ID, -1L);
            if (result > 0) {
                activity.notifications.clear();
                activity.notificationAdapter = new NotificationAdapter(activity, activity.notifications);
                activity.notificationList.setAdapter(activity.notificationAdapter);
                activity.updateEmptyView();
            }
        }
    }
}
