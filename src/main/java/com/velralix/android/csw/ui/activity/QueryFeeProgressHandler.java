/*
 * Applies message 100 from QueryFeeChromeClient: arg1 becomes the bar's progress, and at 100 or
 * more the bar is hidden. Other codes are ignored.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class QueryFeeProgressHandler extends Handler {
    final QueryFeeActivity activity;

    QueryFeeProgressHandler(QueryFeeActivity queryfeeactivity) {
        super();
        activity = queryfeeactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.progressBar.setProgress(msg.arg1);
                // GONE rather than INVISIBLE, so the bar also gives up its layout space until the
                // chrome client shows it again.
                if (msg.arg1 >= 100)
                    activity.progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
