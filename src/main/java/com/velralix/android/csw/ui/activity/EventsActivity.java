/*
 * Shows a web page in a WebView whose URL comes from the "event_url" extra, falling back to
 * BusinessManager.getActivityListUrl(). ViewUtils.inject fills the @ViewInject fields and wires
 * the @OnClick methods, so it must run before the WebView is used. The page is loaded once in
 * initWebView and again on every onResume. Back steps through the WebView history before the
 * screen closes.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.LogUtils;

public class EventsActivity extends BaseActivity {
	@ViewInject(R.id.webView)
	private WebView webView;
	@ViewInject(R.id.base_title)
	TextView titleView;
	@ViewInject(R.id.progress)
	ProgressBar progressBar;

	/**
	 * Holds the default URL from construction time, which is why initWebView can load a page
	 * before readEventUrl has run.
	 */
	private String eventUrl = BusinessManager.getActivityListUrl();

	Handler uiHandler = new EventsHandler(this);

	private void loadEventUrl() {
		if (null != eventUrl) {
			webView.loadUrl(eventUrl);
		}
	}

	private void readEventUrl() {
		if (null != getIntent()) {
			eventUrl = getIntent().getStringExtra("event_url");
		}
		// getStringExtra returns null when the extra is missing, so a missing extra falls back to
		// the default list URL.
		if (null == eventUrl) {
			eventUrl = BusinessManager.getActivityListUrl();
		}
	}

	private void initWebView() {
		// 0 is View.SCROLLBARS_INSIDE_OVERLAY.
		webView.setScrollBarStyle(0);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setAllowFileAccess(true);
		// The WebView client and the Chrome client both receive this activity.
		webView.setWebViewClient(new EventsWebViewClient(this));
		webView.setWebChromeClient(new EventsChromeClient(this));
		if(null != eventUrl) {
			webView.loadUrl(eventUrl);
		}
		LogUtils.error("url", eventUrl);
	}

	@OnClick(R.id.title_back_layout)
	public void back(View view){
		finish();
	}

	@OnClick(R.id.title_back_refresh_button)
	public void refresh(View v){
		webView.reload();
		// Scrolls back to the top after starting the reload.
		webView.scrollTo(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events);
		ViewUtils.inject(this);
		// initWebView runs before readEventUrl, so its first load uses the default
		// URL. The "event_url" extra is loaded later, in onResume.
		initWebView();
		readEventUrl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after super.onDestroy(), and only if injection set it.
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first goes back in the page history. With no history left it calls finish() and
			// still passes the event on to super.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every later resume, so returning to this screen reloads
		// eventUrl and drops any in-page navigation.
		loadEventUrl();
	}
}
