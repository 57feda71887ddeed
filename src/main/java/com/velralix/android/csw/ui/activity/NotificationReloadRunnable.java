/*
 * Loads one more page by re-reading from offset 0 with the old size plus 10; for example, 20 items
 * on screen reloads 30.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.database.CswDataFacade;

class NotificationReloadRunnable implements Runnable {

    final NotificationActivity activity;

    NotificationReloadRunnable(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int oldsiz = activity.notifications.size();
        activity.notifications.clear();
        // The same list object is cleared and refilled in place rather than replaced.
        activity.notifications.addAll(CswDataFacade.getNotifications(activity.babyId, 0, oldsiz + 10));
        activity.notificationAdapter.update(activity.notifications);
        activity.stopLoading();
    }
}
