/*
 * Keeps links the fragment's WebView follows inside that same WebView.
 */
package com.velralix.android.csw.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewFragmentClient extends WebViewClient {

    private final WebViewFragment fragment;

    WebViewFragmentClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        // Returning true makes the WebView skip its own load, leaving only the loadUrl call above.
        return true;
    }
}
