/*
 * A click on the attached view opens the clear dialog via showClearDialog; it does not reload the
 * list itself.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class NotificationRefreshClickListener implements View.OnClickListener {

    final NotificationActivity activity;

    NotificationRefreshClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showClearDialog();
    }
}
