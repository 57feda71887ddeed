/*
 * Keeps links followed in the events page inside the same WebView.
 */
package com.velralix.android.csw.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class EventsWebViewClient extends WebViewClient {

    private final EventsActivity activity;

    EventsWebViewClient(EventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        // True stops the WebView from loading the url itself, since loadUrl above already did.
        return true;
    }
}
