/*
 * Reports page progress to the activity's handler as message 100 and copies non-empty page titles
 * into the activity's title.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {

    private final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Showing the bar here undoes WebProgressHandler hiding it at 100, so a new load shows
        // progress again.
        if (activity.progressBar.getVisibility() != View.VISIBLE) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        Message message = new Message();
        message.what = 100;
        message.arg1 = progress;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // An empty title is skipped and the previous one stays; a null title still passes this
        // check.
        if (!"".equals(title)) {
            activity.setTitleText(title);
        }
    }
}
