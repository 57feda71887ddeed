package com.velralix.android.csw.ui.activity;

import android.view.View;

/**
 * Any click on the panel opens the pattern login screen.
 */
class SharePanelClickListener implements View.OnClickListener {

    private final ShareActivity activity;

    SharePanelClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareToQQ();
    }
}
