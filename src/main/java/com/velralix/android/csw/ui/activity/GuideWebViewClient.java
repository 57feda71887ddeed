package com.velralix.android.csw.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GuideWebViewClient extends WebViewClient {

	GuideWebViewClient(CreateBabyGuideActivity activity) {
		super();
		this.activity = activity;
	}

	final CreateBabyGuideActivity activity;

	/**
	 * Every link of the guide page loads inside this WebView.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
