/*
 * Finishes the share screen whenever the view this listener is set on is clicked.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class ShareCloseClickListener implements View.OnClickListener {

    private final ShareActivity activity;

    ShareCloseClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
