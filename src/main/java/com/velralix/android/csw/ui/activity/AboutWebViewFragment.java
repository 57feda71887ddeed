/*
 * Shows a web page in a WebView, with back, forward and reload buttons whose icons and enabled
 * state follow the page history. The address comes from the "url" entry of the fragment arguments.
 * onCreateView inflates the layout and sets up the views only on the first call, then reuses the
 * cached rootView afterwards. initViews must run before initWebView, because initWebView
 * configures and loads the webView field that initViews looks up. A pending file-chooser callback
 * is kept until onActivityResult with request code 1 delivers a picked image path, or null. After
 * destroyWebView the field is null, and the null checks turn navigation into no-ops.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.TipUtil;

@SuppressLint("HandlerLeak")
public class AboutWebViewFragment extends Fragment implements View.OnClickListener {
	private Button backButton;
	private Button forwardButton;
	private Button reloadButton;
	private WebView webView;
	private View rootView;
	/**
	 * Held between a file-pick request and onActivityResult. For request code 1, each branch there
	 * passes a value to it exactly once and then clears it, so the page's chooser is never left
	 * waiting.
	 */
	private ValueCallback<Uri> filePathCallback;
	private String url;
	ProgressBar progressBar;
	Handler handler = new AboutWebProgressHandler(this);
	public AboutWebViewFragment() {
	}

	private void initViews() {
		backButton = (Button) rootView.findViewById(R.id.backbutton);
		backButton.setOnClickListener(this);
		forwardButton = (Button) rootView.findViewById(R.id.forwardbutton);
		forwardButton.setOnClickListener(this);
		reloadButton=(Button)rootView.findViewById(R.id.reloadbutton);
		reloadButton.setOnClickListener(this);
		webView = (WebView) rootView.findViewById(R.id.mainwebview);
		webView.requestFocus();
		progressBar=(ProgressBar)rootView.findViewById(R.id.mainview_progress);
		progressBar.setVisibility(View.GONE);
		// This runs before initWebView has loaded anything, so both history checks fail and the
		// back and forward buttons start disabled with their off icons.
		updateNavButtons();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		Bundle data = getArguments();
		// If there is no "url" entry, url stays null and the loadUrl below is skipped, leaving a
		// blank view.
		url = data.getString("url");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAllowFileAccess(true);// 允许访问文件
		webSettings.setUseWideViewPort(true);
		// Both clients are given this fragment, so they can reach its fields and methods from page
		// events.
		webView.setWebViewClient(new AboutWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClientImpl(this));
		if (url != null)
			webView.loadUrl(url);
	}

	private void onViewsReady() {
		
	}

	/**
	 * Sets each button's icon and enabled flag from the WebView's current history. The reload
	 * button is only touched in the null case, where all three buttons end up disabled.
	 */
	final void updateNavButtons() {
		if (webView != null) {
			if (webView.canGoBack()) {
				backButton.setBackgroundResource(R.drawable.ic_web_browser_left_on);
				backButton.setEnabled(true);
			} else {
				backButton.setBackgroundResource(R.drawable.ic_web_browser_left_off);
				backButton.setEnabled(false);
			}
			if (webView.canGoForward()) {
				forwardButton.setBackgroundResource(R.drawable.ic_web_browser_right_on);
				forwardButton.setEnabled(true);
			} else {
				forwardButton.setBackgroundResource(R.drawable.ic_web_browser_right_off);
				forwardButton.setEnabled(false);
			}
		} else {
			backButton.setBackgroundResource(R.drawable.ic_web_browser_left_off);
			forwardButton.setBackgroundResource(R.drawable.ic_web_browser_right_off);
			backButton.setEnabled(false);
			forwardButton.setEnabled(false);
			reloadButton.setEnabled(false);
		}
	}

	/**
	 * Returns true only when a history step was taken, so a caller can tell whether the back press
	 * was consumed here.
	 */
	public boolean goBackIfPossible() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	/**
	 * Only acts while the WebView is still attached. Once it is destroyed and nulled, repeated
	 * calls do nothing. removeAllViews clears every child of the WebView's parent, not just the
	 * WebView.
	 */
	public void destroyWebView() {
		if (webView != null && webView.getParent() != null) {
			webView.setVisibility(View.GONE);
			((ViewGroup) webView.getParent()).removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 返回结果——系统相册
		if (requestCode == 1) {
			// Coming back from the picker resets the app-wide background flag.
			CswApp.wentToBackground=false;
			if (filePathCallback != null) {
				if ((resultCode == Activity.RESULT_OK) && (intent != null)
						&& (intent.getData() != null)) {
					Uri fileUri = intent.getData();
					// 获取图片绝对路径
					Cursor cursor = getActivity()
							.getContentResolver()
							.query(fileUri,
									null,
									null,
									null,
									null);
					if (cursor != null) {
						cursor.moveToFirst();
						// Reads column index 1 from the first row of a query with a null
						// projection. The result is whichever column the provider returns second.
						String imagePath=cursor.getString(1);
						cursor.close();
						if(Build.VERSION.SDK_INT >=19){
							imagePath="file://"+imagePath;
						}
						filePathCallback.onReceiveValue(Uri
								.parse(imagePath));
						filePathCallback = null;
					} else {
						// 提示错误
						TipUtil
								.showToast(getActivity(),
										getResources()
												.getString(R.string.upablecolthpicture),
										2);
						// Even when the image cannot be resolved, null is still delivered, so the
						// page's file request completes.
						filePathCallback.onReceiveValue(null);
						filePathCallback = null;
					}
				} else {
					// A cancelled pick, or a result with no data, ends the request with null.
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch refreshes the buttons after navigating, so their state matches the new
		// history position.
		switch (v.getId()) {
		case R.id.backbutton:
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			}
			updateNavButtons();
			break;
		case R.id.forwardbutton:
			if (webView != null && webView.canGoForward()) {
				webView.goForward();
			}
			updateNavButtons();
			break;
		case R.id.reloadbutton:
			if (webView != null) {
				webView.reload();
				// Reload also jumps back to the top of the page.
				webView.scrollTo(0, 0);
			}
			updateNavButtons();
			break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden on entry and resizes the window when it appears.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The view tree, and with it the loaded page and its history, is built once and reused
		// when the fragment's view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.aboutwebviewfragment,
					container, false);
			initViews();
			onViewsReady();
			initWebView();
		}
		// A view can have only one parent. The cached rootView is detached from any earlier
		// container before it is returned for reattachment.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// The host must be an AboutActivity. Its title is reset to the About title when this
		// fragment goes away.
		super.onDestroy();
		((AboutActivity) getActivity()).setTitleText(getActivity().getResources()
				.getString(R.string.title_about));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page statistics are reported only while BusinessManager.enabled is set. The same flag
		// guards the matching call in onResume.
		if (BusinessManager.enabled) {
			com.baidu.mobstat.StatService.onPause(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (BusinessManager.enabled) {
			com.baidu.mobstat.StatService.onResume(this);
		}
		if (webView != null) {
			// Gives the WebView focus again each time the fragment resumes.
			webView.requestFocus();
		}
	}
}
