/*
 * Fragment that shows the page named by its "url" argument in a WebView with JavaScript on and
 * zoom off. onCreateView inflates the layout, configures the WebView with a WebViewFragmentClient
 * and a WebViewFragmentChromeClient, then loads the URL.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.velralix.android.csw.R;

public class WebViewFragment extends Fragment {
    private String url;
    private WebView webView;
    ProgressBar progressBar;
    Handler handler = new WebViewProgressHandler(this);

    /**
     * Sets no arguments, so the caller must supply a bundle with "url" before the view is created;
     * otherwise getArguments returns null.
     */
    public static WebViewFragment newInstance() {
        return new WebViewFragment();
    }

    private void initViews(View v) {
        webView=(WebView)v.findViewById(R.id.webview_activity_webview);
        progressBar=(ProgressBar)v.findViewById(R.id.webview_activity_progress);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewFragmentClient(this));
        webView.setWebChromeClient(new WebViewFragmentChromeClient(this));
    }

    private void loadUrlFromArguments(){
        this.url = getArguments().getString("url");
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fragment,container,false);
        initViews(v);
        loadUrlFromArguments();
        return v;
    }
}
