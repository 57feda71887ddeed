/*
 * Guide screen with an intro panel laid over a WebView that loads the guide URL from
 * BusinessManager. Closing the intro shows the web panel and clears its history. Back from the
 * title bar or the back key reloads the guide page and then posts a ReloadRunnable after one
 * second when the page has history. With no history it shows the switch-account dialog instead.
 * The mode item opens CreateBabyModeActivity, and the WebView clients and the handler all receive
 * this activity.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.ui.dialog.SwitchAccountDialog;

public class CreateBabyGuideActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout backLayout;
    private LinearLayout helpLayout;
    private LinearLayout modeLayout;
    private RelativeLayout introLayout;
    private LinearLayout webLayout;
    private ImageView closeImage;
    private TextView titleView;
    WebView webView;
    ProgressBar progressBar;

    /**
     * Read once when the activity is built; a null URL means the page is never loaded.
     */
    private String url = BusinessManager.getGuideUrl();
    private Context context;
    /**
     * GuideHandler is given this activity.
     */
    Handler handler = new GuideHandler(this);

    private void bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        helpLayout = (LinearLayout) findViewById(R.id.help_layout);
        modeLayout = (LinearLayout) findViewById(R.id.mode_layout);
        introLayout = (RelativeLayout) findViewById(R.id.guide_show_layout);
        webLayout = (LinearLayout) findViewById(R.id.guide_web_view_layout);
        closeImage = (ImageView) findViewById(R.id.guide_close_image);
        titleView = (TextView) findViewById(R.id.guide_title_view);
        progressBar = (ProgressBar) findViewById(R.id.guide_web_view_progress_bar);
        
 
        webView = (WebView) findViewById(R.id.guide_web_view);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        modeLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    private void initViews() {

        titleView.setText(getResources().getString(R.string.what_is_add_baby));

        setupWebView();
    }

    private void setupWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Enables JavaScript, zoom with built-in controls, file access and wide viewport before
        // the page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new GuideWebViewClient(this));// 重写WebViewClient

        webView.setWebChromeClient(new CreateBabyGuideChromeClient(this));// 重写WebChromeClient

        webView.setOnLongClickListener(new CreateBabyGuideLongClickListener(
                this));
        if (url != null) {
            webView.loadUrl(url);
        }
        com.velralix.android.csw.others.utils.LogUtils.error("url", url);
    }

    private void handleBackPress() {
        // 如果网页可以返回上一页
        if (webView != null && webView.canGoBack()) {
            // Instead of stepping back in history, this reloads the guide's start page.
            webView.loadUrl(url);

            // Posted with a 1000 ms delay after the reload is started.
            webView.postDelayed(new ReloadRunnable(this), 1000);

        } else {
            showSwitchAccountDialog();
        }
    }

    private void showSwitchAccountDialog() {
        SwitchAccountDialog dialog = new SwitchAccountDialog(this, this);
        dialog.show();
    }

    private void openModeActivity() {
        Intent intent = new Intent(this, CreateBabyModeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                handleBackPress();
                break;
            case R.id.help_layout:
                this.showSwitchAccountDialog();
                break;
            case R.id.mode_layout:
                this.openModeActivity();
                break;
            // 关闭介绍页面，显示网页
            case R.id.guide_close_image:
                introLayout.setVisibility(View.GONE);
                webLayout.setVisibility(View.VISIBLE);
                // Clearing history makes canGoBack false at first, so a back press right after
                // closing the intro shows the switch-account dialog.
                webView.clearHistory();
                titleView.setText(getResources().getString(
                        R.string.create_baby_guide));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_baby_guide);
        context = this;
        bindViews();
        bindListeners();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 表示按退出键
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key and never calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

}
