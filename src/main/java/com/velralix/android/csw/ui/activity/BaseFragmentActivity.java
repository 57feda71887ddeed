/*
 * Lifecycle base for the larger fragment screens, with a lighter form of the pattern-lock flow.
 * Each instance watches the home key through HomeWatcher and screen on/off through a receiver;
 * both are started in onCreate and stopped in onDestroy. Pausing starts PushService with a
 * show-notification action, and both starting and resuming hide it again. On resume it opens the
 * pattern-login screen when the account has a pattern and either the app went to the background
 * (set in onStop) or screenToggled is set, unless a pattern-login screen is already open.
 * Restoring saved state sends a logged-in user back to HomeActivity.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.AppStateUtil;
import com.velralix.android.csw.others.utils.HomeWatcher;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.service.pushservice.PushService;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.config.MapConfig;

/**
 * 写在此类都称作大界面
 */
@SuppressLint("HandlerLeak")
public class BaseFragmentActivity extends FragmentActivity {

	CswApp app;
	private Context context;
	
	String tag = AppConfig.TAG_PREFIX + BaseFragmentActivity.class.getSimpleName();
	/**
	 * className holds the full name from getClass().getName(), so comparisons use complete
	 * package-qualified names.
	 */
	String className, homeActivityName = "com.velralix.android.csw.ui.activity.HomeActivity";
	
	private String geofenceGuideActivityName = "com.velralix.android.csw.ui.activity.GeofenceGuideActivity";
	private String patternGuideActivityName = "com.velralix.android.csw.ui.activity.PatternGuideActivity";
	
	/**
	 * stopped is true between onStop and the next onResume. The three flags below are cleared
	 * together by openPatternLogin.
	 */
	boolean stopped;
	boolean homeFlag = false;
	boolean screenToggled = false;
	private boolean backFlag = false;

	private HomeWatcher screenLock;

	/**
	 * 屏幕状态监听
	 */
	private BroadcastReceiver screenReceiver = new ScreenListenReceiver(this);
	
	/**
	 * 打开手势密码登陆
	 */
	private void openPatternLogin() {
		// Clears all three markers at once so the same event cannot prompt again.
		this.homeFlag = this.screenToggled = this.backFlag = false;
		
		Intent intent = new Intent(this.context, PatternLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
	}
	
	/**
	 * 初始化HOME建监听
	 */
	private void initScreenLock(){
		// Needs this.context, so onCreate must assign the context before calling this.
		this.screenLock = new HomeWatcher(this.context);
		this.screenLock.startWatch();
		this.screenLock.setOnHomePressListener(new HomeKeyPressListener(this));
	}

	/**
	 * 注册屏幕监听器
	 */
	private void registerScreenReceiver(){
		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, screenFilter); // 注册"屏幕开/关"监听
	}

	/**
	 * 注销屏幕监听器
	 */
	private void unregisterScreenReceiver(){
		// Unregisters without a check. It relies on onCreate having always registered the
		// receiver.
		unregisterReceiver(screenReceiver);
	}
	
	/**
	 * 如果已登陆则打开根界面
	 */
	private void openHomeIfLoggedIn(){
		if (BusinessManager.isLoggedIn()){
			Intent intent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP removes the screens stacked above an existing HomeActivity instead of
			// adding another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
		}
	}
	

	/**
	 * 显示通知
	 */
	private void showNotification(){
		Intent intent = new Intent(this, PushService.class);
		intent.setAction("show_notification");
		this.startService(intent);
	}
	
	/**
	 * 隐藏通知
	 */
	private void hideNotification(){
		Intent intent = new Intent(this, PushService.class);
		intent.setAction("hide_notification");
		this.startService(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before initScreenLock, which builds the HomeWatcher from this.context.
		this.context = this;
		
		/** 屏幕监听 */
		this.initScreenLock();
		this.registerScreenReceiver();

		this.app = (CswApp) getApplication();

		this.app.addActivity(this);

		this.className = this.getClass().getName();
		LogUtils.error(this.tag, "onCreate-mClassName:" + this.className);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.error(this.tag, "onDestroy-mClassName:" + this.className);
		
		this.unregisterScreenReceiver();
		// onCreate always creates screenLock, so it is non-null here.
		this.screenLock.stopWatch();
		
		// The two guide screens are removed by name. Every other screen is also removed from the
		// app's activity list by its own name.
		if (this.className.equals(this.geofenceGuideActivityName)) ((CswApp) getApplication()).removeActivityByName(this.className);
		else if (this.className.equals(this.patternGuideActivityName)) ((CswApp) getApplication()).removeActivityByName(this.className);
		else {
			((CswApp) getApplication()).removeActivityByName(this.className);
		}

		LogUtils.error(this.tag, "onDestroy-app-Activities-还剩: " + this.app.getActivityCount());
	}

	// 主页面的返回键改为回到桌面
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (this.className.equals(this.homeActivityName)){
			if (keyCode == KeyEvent.KEYCODE_BACK){
				LogUtils.error(this.tag, "点击返回键变home键功能");
				
				Intent home = new Intent();
				home.setAction(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				this.startActivity(home);
				// On HomeActivity the back key opens the launcher instead of closing the screen.
				return false;
			}
			else if (keyCode == KeyEvent.KEYCODE_MENU)
				return super.onKeyDown(keyCode, event);
			else {
				// Other keys apart from menu reset backFlag and return false without reaching the
				// super handler.
				this.backFlag = false;
				return false;
			}
		}
		else {
			LogUtils.error(this.tag, "非HomeActivity在点击物理键");
		}

		// 主页面以外的Activity点击返回键后正常退出
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.showNotification();
		if (BusinessManager.enabled) com.baidu.mobstat.StatService.onPause(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtils.error("BaseFragmentActivity-onRestoreInstanceState", "current activity: " + this.getClass().getCanonicalName());
		// A restored screen sends a logged-in user back to HomeActivity; a logged-out user stays
		// where they are.
		this.openHomeIfLoggedIn();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.error(this.tag, "onResume-app-Activities: " + this.app.getActivityCount());
		
		this.stopped = false;
		this.hideNotification();

		if(MapConfig.refreshPending && !this.className.equals(this.homeActivityName)){
			((CswApp) getApplication()).handlePendingRefresh();
		}
		
		/** 弹出手势密码框 **/
		if (this.app.hasPatternLoginActivity()){
			LogUtils.error(this.tag, "已经存在PatternLoginActivity," + "不需要再弹出手势密码");
		}else{
			
			// 是否有设置手势密码
			boolean isExistPattern = BusinessManager.hasPattern();
			LogUtils.error(this.tag, "该账户是否有手势密码:" + isExistPattern + " wasScreenOn: " + this.screenToggled
					+ " mHomeFlag: " + this.homeFlag + " mBackFlag: " + this.backFlag
					);
			if (isExistPattern
					&& (CswApp.wentToBackground
						|| this.screenToggled)) {
				this.openPatternLogin();
				
				// Only wentToBackground is cleared here. screenToggled was already reset inside
				// openPatternLogin.
				CswApp.wentToBackground = false;
			}

			if (BusinessManager.enabled) com.baidu.mobstat.StatService.onResume(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The notification is hidden in onStart and onResume but shown in onPause, so it stays visible only
		// while no screen of this kind is in the foreground.
		this.hideNotification();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Read at the next onResume to decide whether the pattern prompt is needed.
		CswApp.wentToBackground = AppStateUtil.isAppInBackground(this);
		this.stopped = true;
	}

}
