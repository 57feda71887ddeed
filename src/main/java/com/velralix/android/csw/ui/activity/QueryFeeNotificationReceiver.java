/*
 * Reloads the fee page when a notification broadcast with comm 8 arrives, scrolls it to the top,
 * and stores the intent's baby_id on the activity, or -1 when that extra is missing.
 */
package com.velralix.android.csw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class QueryFeeNotificationReceiver extends BroadcastReceiver {
    final QueryFeeActivity activity;

    QueryFeeNotificationReceiver(QueryFeeActivity queryfeeactivity) {
        super();
        activity = queryfeeactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing comm extra reads as -1, which is never 8, so such intents are ignored.
        byte comm = intent.getByteExtra("comm", (byte) -1);
        if (("notification".equals(action)) && (comm == 8)) {
            activity.webView.reload();
            activity.webView.scrollTo(0, 0);
            activity.babyId = intent.getLongExtra("baby_id", -1L);
        }
    }
}
