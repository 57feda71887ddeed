/*
 * Delegates each click to the share activity's shareToQQ method and holds no state beyond the
 * activity reference.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

/**
 * Shares the app to QQ.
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
