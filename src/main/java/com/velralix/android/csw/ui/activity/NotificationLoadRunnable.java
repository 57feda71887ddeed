/*
 * Loads the first page of up to 10 notifications for the activity's baby, binds them through a new
 * adapter, and stops the loading state.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.ui.adapter.NotificationAdapter;

class NotificationLoadRunnable implements Runnable {

    final NotificationActivity activity;

    NotificationLoadRunnable(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notifications.clear();
        // After the clear, the field is pointed at the list returned by the facade, not refilled.
        activity.notifications = CswDataFacade.getNotifications(activity.babyId, 0, 10);
        // The returned count is not kept.
        CswDataFacade.getActivityCount(BusinessManager.getCurrentUserId());
        activity.notificationAdapter = new NotificationAdapter(activity, activity.notifications);
        activity.notificationList.setAdapter(activity.notificationAdapter);
        activity.stopLoading();
    }
}
