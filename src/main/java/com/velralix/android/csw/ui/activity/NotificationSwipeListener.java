/*
 * Handles the single swipe-menu button on a notification row. It takes the item at that position
 * and calls countBabyRecords for the current user with the item's id. When that returns at least
 * one, it removes the item from the list, updates the adapter and refreshes the empty view.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.Notification;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeItemActionListener;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenu;

class NotificationSwipeListener implements SwipeItemActionListener {

    final NotificationActivity activity;

    NotificationSwipeListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // Swipe positions are used as they are, so unlike the long-press path no header
                // offset is subtracted.
                Notification notify = (Notification) activity.notificationAdapter.getItem(position);
                int result = CswDataFacade.countBabyRecords(BusinessManager.getCurrentUser().ID, notify.id);
                if (result >= 1) {
                    activity.notifications.remove(notify);
                    activity.notificationAdapter.update(activity.notifications);
                    activity.updateEmptyView();
                }
                break;
            // NotificationSwipeMenuCreator adds only one button, so any other index does nothing.
            default:
                break;
        }
    }
}
