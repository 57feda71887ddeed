/*
 * Calls onRefresh when a broadcast with the action "notification" arrives; other actions are
 * ignored.
 */
package com.velralix.android.csw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotificationReceiver extends BroadcastReceiver {

    final NotificationActivity activity;

    NotificationReceiver(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Putting the constant first makes equals return false, not throw, when the intent has no
        // action.
        if ("notification".equals(intent.getAction())) {
            activity.onRefresh();
        }
    }
}
