/*
 * Forwards WebView page progress to QueryFeeActivity's uiHandler as message 100, with the percent
 * in arg1, making the progress bar visible first. It also shows each non-null page title in
 * titleView.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class QueryFeeChromeClient extends WebChromeClient {
    final QueryFeeActivity activity;

    QueryFeeChromeClient(QueryFeeActivity queryfeeactivity) {
        super();
        activity = queryfeeactivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A visibility of 0 is View.VISIBLE. The handler hides the bar again at 100, and each
        // later progress update shows it again.
        if (activity.progressBar.getVisibility() != 0)
            activity.progressBar.setVisibility(View.VISIBLE);
        Message msg = new Message();
        msg.what = 100;
        msg.arg1 = newProgress;
        activity.uiHandler.sendMessage(msg);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (title != null)
            activity.titleView.setText(title);
    }
}
