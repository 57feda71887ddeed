/*
 * Shows the page at BusinessManager.getSportUrl() in a WebView with JavaScript on, zoom off and
 * file access allowed. xUtils injects the views. The page is loaded on create and again on every
 * resume. Title-bar buttons close the screen, or reload it and scroll to the top.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.LogUtils;

public class PedemeterActivity extends BaseActivity  {
    
    @ViewInject(R.id.web)
    private WebView webView;
    
    @ViewInject(R.id.common_title_text)
    TextView titleView;
    
    @ViewInject(R.id.progressbar)
    ProgressBar progressBar;
	/**
	 * Read once when the activity is constructed. A null URL means nothing is loaded, though it is
	 * still logged.
	 */
	private String url = BusinessManager.getSportUrl();

	Handler uiHandler = new PedometerHandler(this);

    private void loadPage() {
        if ( url != null ) {
        	webView.loadUrl(url);
        }

    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pedometer);
        // Injection must come before initWebView, which dereferences webView.
        ViewUtils.inject(this);
        initWebView();
		setupExtras();
	}

	private void setupExtras() {
	}
    
    private void initWebView(){
    	webView.setScrollBarStyle(0);
        WebSettings webSettings = webView.getSettings();
        
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);
        
        // The client objects receive this activity; uiHandler is created with it too.
        webView.setWebViewClient(new PedometerWebViewClient(this));  

        webView.setWebChromeClient(new PedometerChromeClient(this));
        
        if (url != null) {
        	webView.loadUrl(url);
        }
        
        LogUtils.error("url", url);
    }

     
    @OnClick(R.id.common_title_back)
    public void back(View v) {
        finish();
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
        if ( webView != null ) {
        	webView.destroy();
        }

	}

   @Override
   protected void onResume() {
      super.onResume();
      // Runs on every resume, including the first one right after onCreate has already loaded the
      // same URL.
      loadPage();
   }

   @OnClick(R.id.common_title_refresh)
   public void refresh(View v) {
     	webView.reload();
       	webView.scrollTo(0, 0);
   }
}
