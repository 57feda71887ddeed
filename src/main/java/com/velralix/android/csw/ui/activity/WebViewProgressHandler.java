/*
 * Applies progress messages with what 100 to the fragment's progress bar, taking the value from
 * arg1. Other messages are ignored.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebViewProgressHandler extends Handler {
    final WebViewFragment fragment;

    WebViewProgressHandler(final WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 100:
                fragment.progressBar.setProgress(msg.arg1);
                // For example, arg1 60 sets the bar to 60 and keeps it visible, while 100 or more
                // fills it and hides it.
                if(msg.arg1 >= 100)
                    fragment.progressBar.setVisibility(View.GONE);
                break;
        }
    }
}
