/*
 * Keeps link navigation inside the web view, refreshes the activity's back and forward buttons
 * after each page, and shows or hides the feedback button based on the URL.
 */
package com.velralix.android.csw.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velralix.android.csw.R;

class WebPageClient extends WebViewClient {

    private final WebViewActivity activity;

    WebPageClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Loading here and returning true keeps the link in this WebView instead of handing it to
        // another app.
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Each finished page load refreshes the back and forward buttons.
        activity.refreshNavButtons();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Hide the feedback button while the feedback form itself is open
        if (url.contains("App/FeedBack/Create")) {
            activity.feedBackView.setVisibility(View.INVISIBLE);
        } else if (activity.getString(R.string.feedback).equals(activity.title)) {
            activity.feedBackView.setVisibility(View.VISIBLE);
        }
    }
}
