/*
 * Moves page-load progress onto the fragment's progress bar. A message whose what is 100 carries
 * the percentage in arg1, and the bar is hidden once that value reaches 100 or more; other what
 * values are ignored.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AboutWebProgressHandler extends Handler {
    final AboutWebViewFragment fragment;

    AboutWebProgressHandler(AboutWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int resultCode = msg.what;

        switch (resultCode) {
            case 100:
                fragment.progressBar.setProgress(msg.arg1);
                // Using >= rather than == also hides the bar if a value above 100 arrives.
                if (msg.arg1 >= 100) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                break;
        }
    }
}
