/*
 * Passes true to ShareActivity.callSendToWeChat on click; ShareDisableClickListener does the same
 * with false.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class ShareEnableClickListener implements View.OnClickListener {

    private final ShareActivity activity;

    ShareEnableClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShareActivity.callSendToWeChat(activity, true);
    }
}
