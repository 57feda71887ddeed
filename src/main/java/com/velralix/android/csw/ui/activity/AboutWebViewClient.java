/*
 * Keeps link navigation inside the about page's WebView and, after each page finishes loading,
 * asks the owning fragment to refresh its navigation buttons.
 */
package com.velralix.android.csw.ui.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AboutWebViewClient extends WebViewClient {
	
	AboutWebViewClient(AboutWebViewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final AboutWebViewFragment fragment;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView the URL was handled here, so the load above is the only
		// one.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.updateNavButtons();
	}
}
