/*
 * Opens the edit/delete dialog on a long press of a notification row and passes the raw row
 * position to NotificationDeleteCallback.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.ui.dialog.EditDeleteDialog;

final class NotificationItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final NotificationActivity activity;

    NotificationItemLongClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long row) {
        boolean handled = false;
        // Position 0 is the header; only positions 1 to notifications.size() are real items. Other
        // rows return false, so the press is not consumed.
        if ((position - 1) >= 0 && (position - 1) < activity.notifications.size()) {
            final EditDeleteDialog dialog = new EditDeleteDialog(activity, 0);
            dialog.show();
            dialog.setCallback(new NotificationDeleteCallback(this, position));  // position为头部需要减1
            handled = true;
        }
        return handled;
    }
}
