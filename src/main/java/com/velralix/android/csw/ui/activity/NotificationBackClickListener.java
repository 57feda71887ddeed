/*
 * Finishes the notification activity when the attached view is clicked.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class NotificationBackClickListener implements View.OnClickListener {

    final NotificationActivity activity;

    NotificationBackClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
