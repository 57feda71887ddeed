/*
 * Relays page-load progress from the WebView to the fragment. Each progress callback makes the
 * progress bar visible and posts a message to fragment.handler with what 100 and the percent in
 * arg1.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewFragmentChromeClient extends WebChromeClient {
    final WebViewFragment fragment;

    WebViewFragmentChromeClient(final WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is shown again on every callback, so a bar hidden after one load reappears when
        // the next load reports progress.
        if (fragment.progressBar.getVisibility() != View.VISIBLE)
            fragment.progressBar.setVisibility(View.VISIBLE);

        // A new Message is built for each callback and sent to the fragment's handler.
        Message msg = new Message();
        msg.what = 100;
        msg.arg1 = newProgress;
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }
}
