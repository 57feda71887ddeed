/*
 * Handles the long-press dialog choice for one notification. On "del" it takes the adapter item
 * under the pressed row and passes its id to countBabyRecords for the current user. It drops the
 * item from the list only when that call returns at least one.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.Notification;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.ui.callback.ResultCallback;

class NotificationDeleteCallback implements ResultCallback {

    final NotificationItemLongClickListener outer;

    final int position;

    NotificationDeleteCallback(NotificationItemLongClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onResult(Boolean success, Object data) {
        if (success) {
            if ("del".equals(data)) {
                // position includes the list header, so row 4 reads adapter item 3.
                Notification notify = (Notification) outer.activity.notificationAdapter.getItem(position - 1); // position为头部需要减1
                int result = CswDataFacade.countBabyRecords(BusinessManager.getCurrentUser().ID, notify.id);
                if (result >= 1) {
                    // The item is removed from notifications and then passed to update, so the
                    // list and the adapter stay in step.
                    outer.activity.notifications.remove(notify);
                    outer.activity.notificationAdapter.update(outer.activity.notifications);
                }
            }
        }
    }
}
