/*
 * Lock-pattern unlock screen. onCreate loads strings, finds views, resets the unlock flag and
 * reads state, then attaches ForgetPatternClickListener and PatternLoginListener, each given this
 * activity. It also registers the activity with CswApp, and onDestroy undoes that by class name.
 * Back sends the user to the home screen. The pause and resume hooks ask PushService to show or
 * hide its notification and pass timestamps to PushServiceController.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.push.PushServiceController;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.service.pushservice.PushService;
import com.velralix.android.csw.ui.selfview.lockview.LockPatternView;
import com.velralix.android.csw.ui.selfview.lockview.LockView;

/**
 * 密码登录界面
 * 
 */
public class PatternLoginActivity extends Activity {

	LockPatternView patternView;
	LockView patternHelper;
	private TextView forgotLabel;
	Context context;
	CswApp app;
	// 是否存在图案密码
	boolean hasPattern;
	TextView titleText;
	TextView hintText;
	private long resumeTime;
	private long pauseTime;
	String titleString;
	String wrongString;
	String retryString;
	/**
	 * Holds this class's fully qualified name, which onDestroy passes to
	 * CswApp.removeActivityByName. It has to change if the class is renamed or moved.
	 */
	private String className = "com.velralix.android.csw.ui.activity.PatternLoginActivity";
	/**
	 * fromSplash comes from the isFromSplash extra in initState. fromNotification is set from each
	 * new intent's action in onNewIntent.
	 */
	boolean fromSplash = false;
	boolean fromNotification = false;

	private void initViews() {
		patternView = (LockPatternView) findViewById(R.id.unlock_pattern_view);
		forgotLabel = (TextView) findViewById(R.id.forget_pattern_tips);
		titleText = (TextView) findViewById(R.id.unlock_title);
		hintText = (TextView) findViewById(R.id.title_text_tips);
	}

	private void loadStrings(Context context) {
		titleString = context.getResources().getString(R.string.unlock_title);
		wrongString = context.getResources().getString(R.string.wrong_pattern);
		retryString = context.getResources().getString(R.string.retry_pattern);
	}

	private void bindListeners() {
		forgotLabel.setOnClickListener(new ForgetPatternClickListener(this));
		patternView.setOnPatternListener(new PatternLoginListener(this));
	}

	private void initState() {
		// patternUnlocked is cleared every time this screen is created.
		CswApp.patternUnlocked = false;
		Intent intent = getIntent();
		if (intent != null) {
			fromSplash = getIntent().getBooleanExtra("isFromSplash", false);
		}
		patternHelper = new LockView(context);
		// hasPattern is true only when a non-blank primary value is stored for the current user
		// id.
		if (StringUtils
				.isBlank(CswDataFacade.getPrimaryValue(CswDataFacade
						.getUserId()))) {
			hasPattern = false;
		} else {
			hasPattern = true;
		}
	}

	private void showPushNotification() {
		Intent intent = new Intent(this, PushService.class);
		intent.setAction("show_notification");
		startService(intent);
	}

	private void hidePushNotification() {
		Intent intent = new Intent(this, PushService.class);
		intent.setAction("hide_notification");
		startService(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patternlogin);
		context = this;
		// initViews must run before bindListeners, which attaches listeners to forgotLabel and
		// patternView.
		loadStrings(context);
		initViews();
		initState();
		bindListeners();
		this.app = (CswApp) getApplication();
		app.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivityByName(className);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the home screen instead of closing this one. The method returns false for
		// every key and never calls the superclass handler.
		if(keyCode == KeyEvent.KEYCODE_BACK){
	        Intent intent = new Intent();
	        intent.setAction(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_HOME);
	        startActivity(intent);
		}
		return false;
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if ("notification".equals(action)) {
            fromNotification = true;
        } else {
            fromNotification = false;
        }
        LogUtils.error("onNewIntent", "onNewIntent:" + intent.getPackage());
    }

    @Override
	protected void onPause() {
		super.onPause();
		// The pause time is kept so the next onResume can pass both times to
		// PushServiceController.checkResume. Before the first pause it is still 0.
		pauseTime = System.currentTimeMillis();
		showPushNotification();
		// Baidu statistics calls are made only when BusinessManager.enabled is true, in both
		// onPause and onResume.
		if (BusinessManager.enabled) {
			com.baidu.mobstat.StatService.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeTime = System.currentTimeMillis();
		PushServiceController.checkResume(resumeTime, pauseTime);
		hidePushNotification();
		if (BusinessManager.enabled) {
			com.baidu.mobstat.StatService.onResume(this);
		}
	}
}
