/*
 * Runs the launch screen: on Android 6.0 and later it first secures runtime permissions and
 * write-settings access, then startApp sets up the business layer and views and either schedules a
 * cache refresh or starts the push service and a version query. Later steps are driven by numbered
 * messages posted to SplashHandler, and the version query and stored-account login are given a
 * SplashUpdateHandler. The flags resumed, eventsOpened, needsRefresh, navigationStarted and
 * finishing are shared by the lifecycle callbacks so that the login attempt in navigateIfReady
 * starts at most once, and only while the screen is resumed. enterHome, goToLogin, installApk,
 * openAppSettings and openEvents are not called inside this class; it passes itself to its handler
 * and listener objects, which can reach them.
 */
package com.velralix.android.csw.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.ActivityInfo;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.FileUtils;
import com.velralix.android.csw.others.utils.IntentUtils;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.PreferenceUtils;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.service.pushservice.PushService;
import com.velralix.android.csw.service.updateservice.AppUpdateManager;
import com.velralix.android.csw.service.updateservice.UpdateFile;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.dialog.StatusDialog;

import java.util.List;
import java.util.Timer;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends Activity implements EasyPermissions.PermissionCallbacks {
	String logTag = AppConfig.TAG_PREFIX+SplashActivity.class.getSimpleName();
	private CswApp app;
	public boolean eventsBannerShown=false;
	/**
	 * Bound to this activity; the codes 1, 2 and 3 posted below are interpreted by SplashHandler.
	 */
	SplashHandler handler=new SplashHandler(this);
	/**
	 * Delay in milliseconds for every numbered message this class posts, 500 ms by default.
	 */
	int delayMillis=500;
	ImageView bottomImage;

    RelativeLayout rootLayout;
    LinearLayout contentLayout;
	ImageView logoImage;
	TextView loadingText;
	ProgressBar progressBar;
	AnimationDrawable splashAnimation;
	String titleText;
	String subtitleText;
	String hintText;
	String buttonText;
	String exitText;
	Context context;
	boolean settingsChecked=false;
	List<ActivityInfo> activityList;
	String eventUrl="";
	boolean useExternalBrowser=false;
	/**
	 * Set by openEvents; together with needsRefresh it lets onResume and navigateIfReady go ahead.
	 */
	boolean eventsOpened=false;
	boolean needsRefresh=false;
	/**
	 * True only when startApp finished a duplicate launch; onActivityResult, onPause and onResume
	 * then skip their work.
	 */
	private boolean finishing;
	/**
	 * Set in onResume and cleared in onPause unless finishing; navigateIfReady does nothing while
	 * it is false.
	 */
	private boolean resumed=false;

	/**
	 * Same values as the literals 201, 200 and 202 that checkPermissions, onActivityResult and
	 * openAppSettings use.
	 */
	private final int permissionRequestCode = 201;
	private final int writeSettingsRequestCode = 200;
	private final int appSettingsRequestCode = 202;
	/**
	 * Shared by the write-settings prompt and the denied-permissions prompt; onActivityResult
	 * nulls it for codes 200 and 202 so the next prompt builds a fresh dialog.
	 */
	private StatusDialog permissionDialog;

	/**
	 * Picks which entry to show and remembers its ID under login_activity_id in the CSW
	 * preferences. With a stored ID it returns the first entry, in list order, whose ID is larger;
	 * otherwise it stores the first entry's ID and returns 0. Example: IDs 5, 8, 12 with stored 8
	 * give index 2 and store 12; the next call finds nothing above 12, stores 5 and returns 0. A
	 * null or empty list also returns 0 but stores nothing, so callers must not index an empty
	 * list with the result.
	 */
	int getNextActivityIndex(List<ActivityInfo> activityList) {
		if(activityList!=null&&activityList.size()>0){
			long lastId= PreferenceUtils.getLong(this,"login_activity_id",-1L,"CSW");
			if(lastId!=-1){
				for(int ui=0;ui<activityList.size();ui++){
					if(activityList.get(ui).ID>lastId){
						PreferenceUtils.putValue(this, "login_activity_id", Long.valueOf(activityList.get(ui).ID),"CSW");
						return ui;
					}
				}
			}
			PreferenceUtils.putValue(this, "login_activity_id", Long.valueOf(activityList.get(0).ID),"CSW");
		}
		return 0;
	}

	/**
	 * Code 1 shows the loading text and spinner, 2 hides both, and any other value leaves them as
	 * they are. Both views are found in initViews, so this must not run before it.
	 */
	void setLoadingVisible(int loadingVisible) {
		if(loadingVisible==1){
			loadingText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}else if(loadingVisible==2){
			loadingText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches five dialog strings; startApp calls it after setting context and before the views and
	 * services are set up.
	 */
	private void loadStrings(Context context) {
		titleText=context.getResources().getString(R.string.dialog_setting_title);
		subtitleText=context.getResources().getString(R.string.dialog_setting_subtitle);
		hintText=context.getResources().getString(R.string.dialog_setting_hint);
		buttonText=context.getResources().getString(R.string.dialog_button_ok);
		exitText=context.getResources().getString(R.string.internet_error);
	}

	/**
	 * Only called on API 23 and later, where Settings.System.canWrite exists. Holding all five
	 * permissions still requires write-settings access before startApp; if any is missing a
	 * request goes out, and onRequestPermissionsResult routes its answer through EasyPermissions
	 * to onPermissionsGranted or onPermissionsDenied.
	 */
	@TargetApi(23)
	private void checkPermissions() {
		String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
		if (EasyPermissions.hasPermissions(this, perms)) {
			// Already have permission, also need write settings access
			if (Settings.System.canWrite(this)) {
				startApp();
			}else
				showSettingsDialog();
		} else {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(this, getString(R.string.permission_failure_content),
					201, perms);
		}
	}

	/**
	 * Reuses the current permissionDialog if there is one, rebinding its exit and write-settings
	 * handlers on every call. Making it non-cancelable forces the user to pick one of its actions.
	 */
	private void showSettingsDialog() {
		if(permissionDialog==null)
			permissionDialog=new StatusDialog(this, 8);
		permissionDialog.setListener(new SplashExitListener(this));
		permissionDialog.setCallback(new SplashWriteSettingsListener(this));
		permissionDialog.setCancelable(false);
		permissionDialog.show();
	}

	private void startApp(){
		FileUtils.readTestXml();
		Intent intent=getIntent();
		// A launch that only brought an existing task to the front finishes at once; setting
		// finishing makes the lifecycle callbacks skip their work.
		if((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
			LogUtils.error(logTag, "## getIntent().getFlags() ##");
			finishing = true;
			finish();
		}else{
			String CHANNEL = "ruitel";// 渠道
			com.baidu.mobstat.StatService.setAppChannel(this, CHANNEL, true);
			com.baidu.mobstat.StatService.setSessionTimeOut(5);
			com.baidu.mobstat.StatService.setSendLogStrategy(this, com.baidu.mobstat.SendStrategyEnum.APP_START, 1, false);
			com.baidu.mobstat.StatService.setDebugOn(false);
			// The display size and density are measured and handed to BusinessManager.init
			// together with the application context.
			DisplayMetrics metrics=new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			LogUtils.error(logTag,"屏幕像素wxh："+metrics.widthPixels+"x"+metrics.heightPixels+" 密度："+metrics.density);
			BusinessManager.init(getApplicationContext(), metrics);
			// context stays null until here; enterHome, goToLogin and the ResultHandler calls use
			// it, so they depend on startApp having run.
			context= this;
			loadStrings(context);
			// initViews must come before startServices, which attaches click listeners to
			// logoImage and bottomImage.
			initViews();
			// A cache count of 28 or less runs a SplashDataUpdateRunnable after 2 seconds; a count
			// of 29 or more starts the services right away.
			if(CswDataFacade.getCacheCount()<29)
				handler.postDelayed(new SplashDataUpdateRunnable(this), 2000L);
			else
				startServices();
		}
	}

	private void initViews() {
		rootLayout=(RelativeLayout)findViewById(R.id.layout_splash);
        contentLayout=(LinearLayout)findViewById(R.id.layout_splash_content);
		progressBar=(ProgressBar)findViewById(R.id.webview_activity_progress);
		loadingText=(TextView)findViewById(R.id.textview_splash_loading);
		logoImage=(ImageView)findViewById(R.id.splash_image);
		bottomImage=(ImageView)findViewById(R.id.tape_loading);
		splashAnimation=(AnimationDrawable)getResources().getDrawable(R.drawable.splash);
        rootLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
	}

	/**
	 * Starts PushService, then asks for version info with the installed version code. A negative
	 * result from ResultHandler, or any exception, posts message 2 after delayMillis, so the flow
	 * gets a message even when no answer will come.
	 */
	private void startServices() {
		try {
			Intent i = new Intent(this,PushService.class);
			startService(i);
            //获取版本更新信息
			int res = ResultHandler.handleResult(this, context, null, BusinessManager.queryVersion(new SplashUpdateHandler(this), AppUpdateManager.getVersionCode(this)));
			if (res < 0)
				handler.sendEmptyMessageDelayed(2, delayMillis);
		}catch (Exception e){
			handler.sendEmptyMessageDelayed(2, delayMillis);
			e.printStackTrace();
		}
		// The click listeners are attached on every path, including after a failed query.
		logoImage.setOnClickListener(new SplashSkipClickListener(this));
		bottomImage.setOnClickListener(new SplashRetryClickListener(this));
	}

	/**
	 * Besides navigationStarted, the screen must be resumed and needsRefresh or eventsOpened must
	 * be set. A first login posts message 3; blank stored credentials post message 1 and log an
	 * error; otherwise a stored-account login runs, and a negative result from it also posts
	 * message 1.
	 */
	final void navigateIfReady(){
		if(!navigationStarted&&resumed&&(needsRefresh||eventsOpened)){
			// Set before any branch and never reset, so a failed login attempt is not retried from
			// onRestart, onResume or onActivityResult.
			navigationStarted=true;
			if(CswDataFacade.isFirstLogin()){
				handler.sendEmptyMessageDelayed(3, delayMillis);
			}else{
				String userId=CswDataFacade.getUserId();
				String password=CswDataFacade.getPassword();
				if(StringUtils.isBlank(userId)||StringUtils.isBlank(password)){
					handler.sendEmptyMessageDelayed(1, delayMillis);
					LogUtils.error(logTag, "用户和密码不应该为空，为空说明程序出错");
				}else{
					int res = ResultHandler.handleResult(this, context, null, BusinessManager.loginWithStoredAccount(new SplashUpdateHandler(this)));
					if (res < 0)
						handler.sendEmptyMessageDelayed(1, delayMillis);
				}
			}
		}
	}

	/**
	 * Hands the downloaded package file to the system installer with request code 100;
	 * onActivityResult posts message 2 if the user cancels.
	 */
	final void installApk(){
		Uri uri=Uri.fromFile(UpdateFile.apkFile);
		Intent installIntent=new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivityForResult(installIntent, 100);
	}

	/**
	 * Puts back the splash layout that initViews set up, then tries to navigate.
	 */
	private void refreshAndNavigate(){
		rootLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		navigateIfReady();
	}

	/**
	 * Ignored entirely once finishing is set. Code 100 is the installer, 101 starts services only
	 * when the result code is also 101, 102 is the return from EventsActivity, 200 the
	 * write-settings screen and 202 the app settings screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(!finishing) {
            if (requestCode==100) {
                if(resultCode==RESULT_CANCELED){
                    handler.sendEmptyMessageDelayed(2, delayMillis);
                }
            } else if (requestCode==101) {
                if (resultCode==101){
					startServices();
                }
            } else if (requestCode==102){
				refreshAndNavigate();
			} else if (requestCode == 200) {
				// Clearing the dialog makes showSettingsDialog build a new one if access is still
				// missing.
				permissionDialog = null;
				if (Settings.System.canWrite(this))
					startApp();
				else
					showSettingsDialog();
			} else if (requestCode == 202) {
                permissionDialog = null;
                // Any permission may have changed on that screen, so the whole check runs again.
                checkPermissions();
            }
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the app is shutting down, the process ends here before any layout or permission work.
		if(((CswApp)this.getApplication()).isExiting()) {
			System.exit(0);
		}
		setContentView(R.layout.activity_splash);
		// Below API 23 permissions are granted at install time, so startApp runs directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermissions();
		}else
			startApp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer ends its background thread along with the activity.
		timer.cancel();
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> list) {
        // Goes on once storage, phone state and location are held. Without them this does
        // nothing here, and onPermissionsDenied handles the request.
        if (EasyPermissions.hasPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION})) {
            if (Settings.System.canWrite(this))
                startApp();
            else
                showSettingsDialog();
        }
    }

	/**
	 * Acts only while storage, phone state or location is still missing.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> list) {
		Log.d(logTag, "onPermissionsDenied:" + requestCode + ":" + list.size());
		if (!EasyPermissions.hasPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION})){
			// If the system would show a rationale for all five permissions, the request is simply
			// repeated. A false rationale for any one, as after a choice not to be asked again,
			// leads to a non-cancelable StatusDialog that points the user to settings instead.
			if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)&&
					shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)&&
					shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)&&
					shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)&&
					shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
				checkPermissions();

			} else {// 告诉用户去开启权限
				if(permissionDialog==null)
					permissionDialog=new StatusDialog(this, 9);
				permissionDialog.setCallback(new SplashDisplayListener(this));
				permissionDialog.setListener(new SplashExitOnFailListener(this));
				permissionDialog.setCancelable(false);
				permissionDialog.show();
			}
		}
	}

	/**
	 * Back stops PushService and exits through CswApp; the method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(this,PushService.class);
			stopService(i);
			app = (CswApp) getApplication();
			app.exitApp();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(!finishing) {
			// Clearing resumed keeps navigateIfReady from starting while the screen is in the
			// background.
			resumed=false;
			if (BusinessManager.enabled) {
				com.baidu.mobstat.StatService.onPause(this);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from a stopped state, for example from the external browser that openEvents
		// may open, retries navigation.
		navigateIfReady();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed=true;
		if(!finishing) {
			if (BusinessManager.enabled) {
				com.baidu.mobstat.StatService.onResume(this);
			}
			// After events were opened or a refresh was requested, the splash layout is restored
			// and navigation retried.
			if (eventsOpened || needsRefresh) {
				refreshAndNavigate();
			}
		}
	}

	/**
	 * Opens this app's system details page with request code 202, after which onActivityResult
	 * runs checkPermissions again. API 8 and older use the InstalledAppDetails component instead.
	 */
	final void openAppSettings(){
		Intent localIntent = new Intent();
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (android.os.Build.VERSION.SDK_INT <= 8) {
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}
		startActivityForResult(localIntent, 202);
	}

	/**
	 * With a stored phone, every branch opens HomeActivity and closes this screen. Only the last
	 * branch also sets patternPendingAfterLogin. A null phone posts message 1 instead.
	 */
	final void enterHome() {
		String phone= BusinessManager.getUserPhone();
		if(phone==null)
			handler.sendEmptyMessageDelayed(1, delayMillis);
		else if(StringUtils.isBlank(CswDataFacade.getPrimaryValue(phone))){
			//跳转到主页
			IntentUtils.startActivityWithParams(context, HomeActivity.class, null);
			finish();
		}else if (CswDataFacade.getSecondaryValue(phone).equals("false")){
			//跳转到主页
			IntentUtils.startActivityWithParams(context, HomeActivity.class, null);
			finish();
		}else{
			//跳转到主页
			IntentUtils.startActivityWithParams(context, HomeActivity.class, null);
			CswApp.patternPendingAfterLogin=true;
			finish();
		}
	}
	/**
	 * Starts LoginActivity in a new task and closes this screen. The stored user ID goes along as
	 * OLD_USER; for the password only a masked placeholder is sent as OLD_PSWD, and only when a
	 * password is stored.
	 */
	final void goToLogin(){
		Intent intent=new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(!StringUtils.isBlank(CswDataFacade.getUserId()))
			intent.putExtra("OLD_USER",CswDataFacade.getUserId());
		if(!StringUtils.isBlank(CswDataFacade.getPassword()))
			intent.putExtra("OLD_PSWD", "******");
		context.startActivity(intent);
		finish();
	}

	/**
	 * One-shot guard for navigateIfReady; nothing in this class resets it.
	 */
	private boolean navigationStarted=false;
	Timer timer = new Timer();
	BroadcastReceiver receiver = new SplashDownloadReceiver(this);

	/**
	 * Marks events as opened so later resumes can navigate. The in-app page uses request code 102,
	 * which leads back to refreshAndNavigate; with useExternalBrowser the URL goes to
	 * IntentUtils.openUrl, and navigation resumes through onRestart or onResume.
	 */
	public void openEvents(){
		eventsOpened=true;
		if(!useExternalBrowser) {
			Intent intent = new Intent(this,EventsActivity.class);
			intent.putExtra("event_url",eventUrl);
			startActivityForResult(intent,102);
		}else{
			IntentUtils.openUrl(this,eventUrl);
		}
	}
}
