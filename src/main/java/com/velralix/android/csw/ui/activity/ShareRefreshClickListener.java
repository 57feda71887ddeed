package com.velralix.android.csw.ui.activity;

import android.view.View;

/**
 * The refresh button only unregisters the screen receiver.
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
