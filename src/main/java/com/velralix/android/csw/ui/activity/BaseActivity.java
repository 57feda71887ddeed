/*
 * Shared lifecycle base for the app's screens. On create it adds the screen to the application's
 * activity list and registers a screen on/off receiver. Pausing starts PushService with a
 * show-notification action and records a pause time. Resuming hides that notification and decides
 * whether to open the pattern-login screen or the pattern-setup dialog. That decision reads static
 * flags on CswApp and MapConfig, which onStop, openPatternLogin and other screens set and clear,
 * so the order of pause, stop and resume matters. A relaunch brought to front with no notification
 * extra or entry finishes at once and skips all setup.
 */
package com.velralix.android.csw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.CommManager;
import com.velralix.android.csw.comm.push.PushServiceController;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.AppStateUtil;
import com.velralix.android.csw.others.utils.HomeWatcher;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.service.pushservice.PushService;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.config.MapConfig;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.PatternChoiceDialog;
import com.velralix.android.csw.ui.selfview.lockview.LockView;
import com.velralix.android.csw.ui.selfview.bubble.TipBubble;
import com.umeng.message.PushAgent;

/**
 * 各个Activity的基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Set in onCreate and null until then; isForegroundActivity treats a null app as not
	 * foreground.
	 */
	CswApp app;
	
	String tag = AppConfig.TAG_PREFIX + BaseActivity.class.getSimpleName();

	private Context context;
	private HomeWatcher screenLock;
	
	private String className;
	private String homeActivityName = "com.velralix.android.csw.ui.activity.HomeActivity";
	
	private boolean patternShown = false;
	/**
	 * Guards both registering and unregistering. It stays false on the early-finish path, so
	 * onDestroy does not try to unregister a receiver that was never registered.
	 */
	private boolean receiverRegistered = false;
	private boolean fromNotification = false;
	/**
	 * finishing is set only on the early-finish path in onCreate, and the later callbacks check it
	 * to skip their work. paused is true between onPause and onResume.
	 */
	private boolean finishing, paused;
	/**
	 * The pair of times passed to PushServiceController.checkResume. Each is stamped only while
	 * this screen is the app's current activity.
	 */
	private long resumeTime, pauseTime;
	
	private String notificationExtra;

	// 屏幕监听对象
	private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	
	/**
	 * 判断当前Actitity是否为前台Activity
	 */
	final boolean isForegroundActivity(){
		// Any unknown link in the chain gives false. Otherwise it compares canonical class names,
		// so a second instance of the same class also counts as foreground: with HomeActivity
		// current, any HomeActivity instance returns true.
		return (app == null || app.getCurrentActivity() == null ||
				getClass() == null || app.getCurrentActivity().get() == null) ?
				/* 未知 */false :
				getClass().getCanonicalName().equals(
						app.getCurrentActivity().get().getClass().getCanonicalName());
	}

	/**
	 * 打开手势密码登陆
	 */
	private void openPatternLogin() {
		LogUtils.error(tag, "########## 打开手势密码界面 ###########");
		
		// Clears the screen-off and home-pressed markers so they do not trigger another prompt
		// later, unless a new event sets them again.
		CswApp.screenTurnedOff = false;
		this.patternShown = false;
		this.app.setHomePressed(false);
		Intent intent = new Intent(this.context, PatternLoginActivity.class);
		// Passes the notification origin on as the intent action.
		if (this.fromNotification)
			intent.setAction("notification");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
	}

	/**
	 * 注册屏幕监听器
	 */
	private void registerScreenReceiver(){
		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.setPriority(Integer.MAX_VALUE); // 设置优先级（为最大Integer值）
		registerReceiver(screenReceiver, screenFilter); // 注册"屏幕开/关"监听
	}

	/**
	 * 注销屏幕监听器
	 */
	private void unregisterScreenReceiver(){
		// Skips the call when registration never happened, for example when onCreate finished
		// early.
		if (this.receiverRegistered) unregisterReceiver(screenReceiver);
	}
	
	/**
	 * OnRestoreInstanceState钩子
	 */
	private void onRestoreHook(){
	}
	
	/**
	 * 显示通知
	 */
	private void showNotification(){
		Intent intent = new Intent(this, PushService.class);
		intent.setAction("show_notification");
		startService(intent);
	}
	
	/**
	 * 隐藏通知
	 */
	private void hideNotification(){
		Intent intent = new Intent(this, PushService.class);
		intent.setAction("hide_notification");
		startService(intent);
	}
	
	protected void onExtraInit(){
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For example, if the flags include BROUGHT_TO_FRONT, the "notification" extra is absent
		// and there is no "notification_entry" extra, the screen finishes immediately. If the
		// extra equals "notification", it is created normally.
		this.notificationExtra = this.getIntent().getStringExtra("notification");
		String notificationEntry = this.getIntent().getStringExtra("notification_entry");
		if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
				&& !"notification".equals(this.notificationExtra) && notificationEntry == null) {
			LogUtils.error(this.tag, "## getIntent().getFlags() ##" + getIntent().getFlags());
			
			// Set before finish() so onPause, onResume, onRestoreInstanceState and onDestroy all
			// skip work that depends on fields never initialised on this path.
			this.finishing = true;
			this.finish();
		}
		else {
			this.className = getClass().getName();
			this.context = this;
			this.app = (CswApp) getApplication();
			this.app.addActivity(this);
			// Reports the app start to the Umeng push agent on every normal create.
			PushAgent.getInstance(this.context).onAppStart();
			
			if (!this.receiverRegistered){
				this.registerScreenReceiver();
				this.receiverRegistered = true;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterScreenReceiver();
		// Only a normally created screen has anything to tear down. On the early-finish path
		// className is null and the screen was never added to the list.
		if (!finishing) {
			if (this.screenLock != null)
				this.screenLock.stopWatch();
			
			/**
			 * 关闭对话框
			 */
			LoadingDialogs.dismissLoadingDialog();
			
			/**
			 * 移除Activity集合中的当前Activity
			 */
			if (this.className != null) {
				LogUtils.error(this.tag, "onDestroy-mClassName:" + this.className);
				((CswApp) getApplication()).removeActivityByName(this.className);
			}
		}
	}

	// 主页面的返回键改为回到桌面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (this.className.equals(this.homeActivityName)){
			if (keyCode == KeyEvent.KEYCODE_BACK){
				LogUtils.error(this.tag, "点击返回键变home键功能");
				
				Intent home = new Intent();
				home.setAction(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				this.startActivity(home);
				
				// Records that the user left through the substitute home action.
				this.app.setHomePressed(true);
				// Returns without calling super, so on HomeActivity the back key never closes the
				// screen.
				return false;
			}
			else if (keyCode == KeyEvent.KEYCODE_MENU)
				return super.onKeyDown(keyCode, event);
			else
				return false;
		}
		else {
			LogUtils.error(this.tag, "非HomeActivity在点击物理键");
		}

		// 主页面以外的Activity点击返回键后正常退出
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that onResume reads the action of the newest launch, such
		// as "notification".
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TipBubble.dismissAll(this);
		
		if (!this.finishing) {
			// Only the current activity stamps pauseTime, matching the resumeTime stamp in
			// onResume.
			if (this.isForegroundActivity()) this.pauseTime = System.currentTimeMillis();
			
			this.paused = true;
			
			this.showNotification();
			
			if (BusinessManager.enabled) com.baidu.mobstat.StatService.onPause(this);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		if (!this.finishing){
			this.onRestoreHook();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Recomputed on every resume from the current intent action, so it holds only for the
		// resume right after a notification launch.
		if ("notification".equals(this.getIntent().getAction()))
			this.fromNotification = true;
		else
			this.fromNotification = false;
		
		// Clears the action on these two screens so a later resume is not treated as coming from a
		// notification again.
		if (this.className.contains("NotificationActivity") ||
				this.className.contains("QueryFeeActivity"))
			this.getIntent().setAction("");
		
		if (!this.finishing){
			if (this.isForegroundActivity()){
				this.resumeTime = System.currentTimeMillis();
				PushServiceController.checkResume(this.resumeTime, this.pauseTime);
			}
			LogUtils.error(this.tag, "onResume-nums: " + this.app.getActivityCount());
			
			this.paused = false;
			this.hideNotification();
			
			if(MapConfig.refreshPending && !this.className.equals(this.homeActivityName)){
				((CswApp) getApplication()).handlePendingRefresh();
			}

			// Tells CommManager the app resumed only after a trip to the background, and only when
			// both a login user and a token exist.
			if (CswApp.wentToBackground && BusinessManager.getLoginUser() != null
					&& BusinessManager.getLoginToken() != null)
				CommManager.onAppResumed();

			/** 弹出手势密码框 **/
			// 是否有设置手势密码
			boolean isExistPattern = BusinessManager.hasPattern();
			boolean clearPattern = CswDataFacade.isPatternCleared();
			LogUtils.error(this.tag, "该账户是否有手势密码:" + isExistPattern
					+ " isBackground: " + CswApp.wentToBackground
					+ " wasScreenOn: " + CswApp.screenTurnedOff);
			// Example: pattern set, not cleared, wentToBackground false, screenTurnedOff false,
			// patternUnlocked false and fromNotification true gives the lock screen. The same
			// state with patternUnlocked true does not.
			if (!clearPattern && isExistPattern
					&& (CswApp.wentToBackground || CswApp.screenTurnedOff
						|| ((!CswApp.patternUnlocked) && this.fromNotification) || CswApp.patternPendingAfterLogin)) {
				this.openPatternLogin();
				
				// Clears the triggers so the lock opens once per event. openPatternLogin has
				// already reset screenTurnedOff.
				CswApp.wentToBackground = false;
				CswApp.patternPendingAfterLogin = false;
				this.fromNotification = false;
			}

			/** 弹出手势设置对话框 */
			String clazzName = this.app.getCurrentActivity().get() != null ?
					this.app.getCurrentActivity().get().getClass().getCanonicalName() : "";
			String className = this.getClass().getCanonicalName();
			// Runs only on the current activity. The pending flags are cleared before the dialog
			// shows, so it appears once per request.
			if (!StringUtils.isBlank(clazzName) && clazzName.equals(className)
					&& BusinessManager.needsPatternSetup()
					&& ((MapConfig.patternSetupPending && !MapConfig.refreshPending) || clearPattern)
					) {
				CswDataFacade.setPatternCleared(false);
				MapConfig.patternSetupPending = false;
				MapConfig.refreshPending = false;

				// Resets the stored pattern for the logged-in account before the user picks a new
				// one.
				LockView lockView = new LockView(this.context);
				lockView.resetPattern(BusinessManager.getAccount());
				new PatternChoiceDialog(this, R.string.watch_bind_pattern).show();
			}

			if (BusinessManager.enabled) com.baidu.mobstat.StatService.onResume(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// Read at the next onResume, here or in BaseFragmentActivity, to decide on the pattern
		// prompt.
		CswApp.wentToBackground = AppStateUtil.isAppInBackground(this);
		LogUtils.error("onStop", CswApp.wentToBackground + "");
	}

}
