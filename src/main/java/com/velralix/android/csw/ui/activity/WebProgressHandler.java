/*
 * Applies page load progress posted as what 100 to the activity's progress bar, hiding the bar
 * once progress reaches 100.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebProgressHandler extends Handler {

    private final WebViewActivity activity;

    WebProgressHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                activity.progressBar.setProgress(message.arg1);
                // Uses >= so any value of 100 or more hides the bar; WebViewChromeClient makes it
                // visible again on the next progress event.
                if (message.arg1 >= 100) {
                    activity.progressBar.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }
}
