/*
 * Shows a fee page for the selected baby in a WebView and lets the user run a fee query. On create
 * it sets up the WebView and loads the URL captured at construction. It then checks for a home
 * activity and a current user, and registers a receiver for the notification broadcast. Each
 * resume reads baby_id from the intent, stores it in BusinessManager, broadcasts it, and loads a
 * freshly fetched cost URL. The query button shows a loading dialog and sends queryFee with
 * QueryFeeResultHandler.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

public class QueryFeeActivity extends BaseActivity  {
    
    @ViewInject(R.id.web)
    WebView webView;
    
    @ViewInject(R.id.common_title_text)
    TextView titleView;
    
    @ViewInject(R.id.progressbar)
    ProgressBar progressBar;
    
    private QueryFeeNotificationReceiver networkReceiver;
    
    Dialog loadingDialog;
    
    long babyId = -1 ;
	private String url = BusinessManager.getCostUrl();
	Handler uiHandler = new QueryFeeProgressHandler(this);
	
	/**
	 * Receivers must unwrap the natice_change_babyid bundle extra and read babyid from it; the id
	 * is not a top-level extra.
	 */
	private void broadcastBabyId(long babyId) {
        Intent intent = new Intent();
        intent.setAction("android.csw.send.cur.baby.id");
        Bundle bundle = new Bundle();
        bundle.putLong("babyid", babyId);
        intent.putExtra("natice_change_babyid", bundle);
        sendBroadcast(intent);
	}

    private void loadBabyPage() {
        // A missing baby_id extra yields -1, which is stored and broadcast like any other id. This
        // local, not the babyId field, is what gets used.
        long babyId = getIntent().getLongExtra("baby_id", -1);
        LogUtils.error("onNewIntent babyID", babyId + "");
        BusinessManager.setSelectedBabyId(babyId);
        broadcastBabyId(babyId);
        // The URL is fetched again after the id is stored, replacing the value read at
        // construction.
        url = BusinessManager.getCostUrl();
        if ( url != null ) {
        	webView.loadUrl(url);
        }
        LogUtils.error("onNewIntent url", url);
    }
    
    private void checkSessionAndRegister() {
        CswApp cswApp = (CswApp) getApplication();
        // Without a home activity, the splash screen is started and this one finished. finish()
        // does not stop this method, so the checks below still run.
        if ( !cswApp.hasHomeActivity() ) {
            Intent i = new Intent(this, SplashActivity.class);
            startActivity(i);
            finish();
        }
        try {
        	// closes the page when there is no current user
        	long userId = BusinessManager.getCurrentUser().ID;
        }catch(Exception e) {
        	finish();
        }
        
        // The receiver is registered even when finish() was called above. onDestroy unregisters it
        // whenever it is non-null.
        networkReceiver = new QueryFeeNotificationReceiver(this);       
        IntentFilter intentFilter = new IntentFilter("notification");
        registerReceiver(networkReceiver, intentFilter);   
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quert_condition);
        ViewUtils.inject(this);
        initWebView();
        // initWebView runs first, so the page starts loading before the session check can finish
        // the activity.
        checkSessionAndRegister();
	}
    
    private void initWebView(){
    	webView.setScrollBarStyle(0);
        WebSettings webSettings = webView.getSettings();
        
        webSettings.setJavaScriptEnabled(true);
        
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);
        
        
        webView.setWebViewClient(new QueryFeeWebViewClient(this));  

        webView.setWebChromeClient(new QueryFeeChromeClient(this));
        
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
        if(networkReceiver != null)
            unregisterReceiver(networkReceiver);
        if ( webView != null ) {
        	webView.destroy();
        }

	}

   @Override
   protected void onResume() {
      super.onResume();
      loadBabyPage();
   }

	@OnClick(R.id.query_fee)
   public void query(View v) {
       // A new dialog is created and shown on each press, overwriting the previous reference.
       loadingDialog = LoadingDialogs.createLoadingDialog(this);
       loadingDialog.show();
       // queryFee takes the result handler, the selected baby id and a byte flag of 0. The message
       // id it returns goes to ResultHandler.handleResult, with this activity as the first two
       // arguments and null as the third.
       int msgId = BusinessManager.queryFee(new QueryFeeResultHandler(this),
               BusinessManager.getSelectedBabyId(),
               (byte) 0);
       ResultHandler.handleResult(this, this, null, msgId);
   }

   @OnClick(R.id.common_title_refresh)
   public void refresh(View v) {
     	webView.reload();
       	webView.scrollTo(0, 0);
   }
}
