/*
 * Shows a help, service or feedback page in a WebView whose views are injected from the
 * @ViewInject fields by ViewUtils. The "title" intent extra picks both the heading and the start
 * URL, and the service title also hides the feedback button. After every navigation action
 * refreshNavButtons brings the back and forward buttons in line with the WebView history, and page
 * events go to a WebPageClient and a WebViewChromeClient, both given this activity.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.TipUtil;

public class WebViewActivity extends BaseActivity {
    @ViewInject(R.id.webview_activity_title)
    private TextView titleView;
    @ViewInject(R.id.webview_menu_feedback)
    TextView feedBackView;
    @ViewInject(R.id.webview_activity_progress)
    ProgressBar progressBar;
    String title;
    @ViewInject(R.id.webview_activity_webview)
    private WebView webView;
    @ViewInject(R.id.webview_activity_back)
    private Button backButton;
    @ViewInject(R.id.webview_activity_forward)
    private Button forwardButton;
    @ViewInject(R.id.webview_activity_refresh)
    private Button reloadButton;
    private String url;
    private ValueCallback<Uri> filePathCallback;
    Handler handler = new WebProgressHandler(this);

    void setTitleText(String result) {
        titleView.setText(result);
    }

    /**
     * Only the service page hides feedback; INVISIBLE keeps the button's space in the layout, and
     * the button is also made unclickable.
     */
    private void hideFeedbackIfNeeded() {
        if (getString(R.string.app_name3).equals(title)) {
            feedBackView.setVisibility(View.INVISIBLE);
            feedBackView.setClickable(false);
        }
    }

    /**
     * Titles other than the help and service names leave url null, so setupWebView loads nothing.
     */
    private void setupFromIntent() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        titleView.setText(title);
        if (getString(R.string.app_name1).equals(title)) {
            url = BusinessManager.getHelpUrl();
        } else if (getString(R.string.app_name3).equals(title)) {
            url = BusinessManager.getServiceUrl();
        }
        // Runs before any page loads, so with no history both arrows start disabled.
        refreshNavButtons();
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);// 设置支持JavaScript
        webView.getSettings().setSupportZoom(true);// 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);// 设置可以访问文件
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
        if (null != url)
            webView.loadUrl(url);
    }

    /**
     * Enables each arrow only when the WebView can move that way, switching to the matching
     * drawable. Reload is disabled only in the null-WebView branch and is never enabled again
     * here.
     */
    final void refreshNavButtons() {
        if (null != webView) {
            if (webView.canGoBack()) {
                backButton.setBackgroundResource(R.drawable.btn_webview_back_select);
                backButton.setEnabled(true);
            } else {
                backButton.setBackgroundResource(R.drawable.btn_back_pass);
                backButton.setEnabled(false);
            }
            if (webView.canGoForward()) {
                forwardButton.setBackgroundResource(R.drawable.btn_forward_select);
                forwardButton.setEnabled(true);
            } else {
                forwardButton.setBackgroundResource(R.drawable.btn_forward_pass);
                forwardButton.setEnabled(false);
            }
        } else {
            backButton.setBackgroundResource(R.drawable.btn_back_pass);
            forwardButton.setBackgroundResource(R.drawable.btn_forward_pass);
            backButton.setEnabled(false);
            forwardButton.setEnabled(false);
            reloadButton.setEnabled(false);
        }
    }

    /**
     * Closes the screen at once, unlike onBackPressed, which first walks back through page
     * history.
     */
    @OnClick({R.id.webview_activity_back_button})
    public void back(View v) {
        this.finish();
    }

    /**
     * Loads the feedback page into the same WebView, so the back arrow can return to the page
     * shown before.
     */
    @OnClick({R.id.webview_menu_feedback})
    public void feedBack(View v) {
        if (null != webView) {
            webView.loadUrl(BusinessManager.getFeedbackUrl());
        }
        refreshNavButtons();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @OnClick({R.id.webview_activity_back})
    public void goBack(View v) {
        if (null != webView && webView.canGoBack())
            webView.goBack();
        refreshNavButtons();
    }

    @OnClick({R.id.webview_activity_forward})
    public void goForward(View v) {
        if (null != webView && webView.canGoForward())
            webView.goForward();
        refreshNavButtons();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            CswApp.wentToBackground = false;
            if (filePathCallback == null) return;
            if (resultCode == Activity.RESULT_OK && null != intent && intent.getData() != null) {
                Uri uri = intent.getData();
                Cursor c = getContentResolver().query(uri, null, null, null, null);
                if (c != null) {
                    c.moveToFirst();
                    int columnIndex = 1;
                    String filePath = c.getString(columnIndex);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        filePath = "file://" + filePath;
                    filePathCallback.onReceiveValue(Uri.parse(filePath));
                    filePathCallback = null;
                } else {
                    TipUtil.showToast(this, getResources().getString(R.string.created_file_null), 2);
                    filePathCallback.onReceiveValue(null);
                }
            } else {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    /**
     * Steps back through page history first; only on the first page does back close the screen.
     */
    @Override
    public void onBackPressed() {
        if (null != webView && webView.canGoBack())
            webView.goBack();
        else this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Injection must come before setupFromIntent and hideFeedbackIfNeeded, which both use the
        // injected views.
        ViewUtils.inject(this);
        setupFromIntent();
        hideFeedbackIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All views are removed from the window first, so the WebView is detached by the time
        // destroy runs.
        ViewGroup parent = (ViewGroup) getWindow().getDecorView();
        parent.removeAllViews();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != webView) {
            webView.requestFocus();
        }
    }

    @OnClick({R.id.webview_activity_refresh})
    public void reload(View v) {
        if (null != webView) {
            // Reloads the page and jumps back to its top.
            webView.reload();
            webView.scrollTo(0, 0);
        }
        refreshNavButtons();
    }
}
