/*
 * Forwards each click straight to ShareActivity.shareBySms, with no throttling or state check
 * before it.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

/**
 * Shares the app by SMS.
 */
class ShareRefreshClickListener implements View.OnClickListener {

    private final ShareActivity activity;

    ShareRefreshClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareBySms();
    }
}
