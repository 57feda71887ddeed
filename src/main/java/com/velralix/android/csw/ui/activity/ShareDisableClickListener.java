/*
 * Passes false to ShareActivity.callSendToWeChat on click; ShareEnableClickListener does the same
 * with true.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class ShareDisableClickListener implements View.OnClickListener {

    private final ShareActivity activity;

    ShareDisableClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShareActivity.callSendToWeChat(activity, false);
    }
}
