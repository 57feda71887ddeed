/*
 * Acts as the process-wide application object. onCreate sets up the database manager, the static
 * instance and context, a default uncaught-exception handler, the Ximalaya request client, the
 * gallery picker and the push controller. Each addActivity call appends a weak reference, so the
 * last entry counts as the top activity. The finish helpers walk that list and pick entries by
 * activity type. The static getters return null until onCreate has run, and the exit paths end the
 * process with System.exit(0).
 */
package com.velralix.android.csw.others.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import cn.finalteam.galleryfinal.d;
import cn.finalteam.galleryfinal.f;
import cn.finalteam.galleryfinal.g;
import cn.finalteam.galleryfinal.s;
import cn.finalteam.galleryfinal.u;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.push.PushServiceController;
import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.database.DatabaseManager;
import com.velralix.android.csw.others.utils.BitmapUtils;
import com.velralix.android.csw.others.utils.GlideImageLoader;
import com.velralix.android.csw.others.utils.GlideScrollListener;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.service.pushservice.PushService;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.activity.CreateBabyGuideActivity;
import com.velralix.android.csw.ui.activity.CreateBabyModeActivity;
import com.velralix.android.csw.ui.activity.HomeActivity;
import com.velralix.android.csw.ui.activity.PatternLoginActivity;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CswApp extends Application implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Public static flags; this class only gives them their starting values and never reads or
	 * changes them.
	 */
	public static boolean patternUnlocked = false;
	public static boolean wentToBackground = false;
	public static boolean screenTurnedOff = false;
	public static boolean patternPendingAfterLogin = false;
	public static boolean releaseMode = false;
	public static boolean pushEnabled = false;
	public static String homeActivityName = HomeActivity.class.getName();
	public static boolean mapEnabled = false;
	
	private String logTag = AppConfig.TAG_PREFIX + CswApp.class.getSimpleName();
	/**
	 * Kept in the order addActivity was called, and weak so finished activities can be collected.
	 * The finish helpers never prune cleared references, so every loop must null-check get().
	 */
	public List<WeakReference<Activity>> activities = new ArrayList<>(); // 管理所有启动的activity
	/**
	 * Set by exitApp and finishAllActivities, and so by uncaughtException too; nothing in this
	 * class resets it to false.
	 */
	private boolean exiting = false; // 标志应用是否正在退出
	private boolean initialized = false;
	private boolean patternLoginShown = false;
	private boolean syncing = false;
	private boolean uploadEnabled = false;
	private boolean refreshing = false;
	private boolean homePressed = false;

	public boolean locationEnabled = false;
	private String openChatTarget = "";
	private int sequence = 0;
	private String userId;
	/**
	 * Computed when the object is built and used as both gallery directories in initGalleryFinal.
	 */
	private String uploadImagePath = BitmapUtils.getSdCardPath() + "/csw/uploadImage";

	private OfflineMapManager offlineMapManager;
	private static CswApp instance;
	private static Context appContext;
	private static ArrayList<OfflineCity> offlineCities;
	
	/**
	 * Returns null until onCreate has assigned instance.
	 */
	public static CswApp getInstance() {
		return instance;
	}
	
	/**
	 * Creates the list on first call and returns that same list afterwards, so callers never get
	 * null.
	 */
	public static ArrayList<OfflineCity> getOfflineCities() {
		if (offlineCities == null) {
			offlineCities = new ArrayList<>();
		}
		return offlineCities;
	}
	
	public static Context getAppContext() {
		return appContext;
	}

	private void initModules() {
		DatabaseManager.getInstance(getApplicationContext());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before instance and appContext are assigned, so anything reached from here sees
		// getInstance() and getAppContext() as null.
		initModules();

		instance = this;
		initialized = true;
		// From here any uncaught throwable on any thread goes to uncaughtException, which finishes
		// all activities and ends the process.
		Thread.setDefaultUncaughtExceptionHandler(this);
		appContext = getApplicationContext();

		CommonRequest.getInstanse().init(this, "YOUR_XIMALAYA_APP_SECRET");
		initGalleryFinal();
		// init push service controller
		PushServiceController.init(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs MultiDex on the base context before onCreate, so classes outside the main dex
		// can load once the application starts.
		MultiDex.install(base);
	}

	@Override
	public void onTerminate() {
		// Stops PushService through an intent and then stops the controller; Android calls
		// onTerminate only in emulated process environments.
		super.onTerminate();
		Intent intent = new Intent(getApplicationContext(), PushService.class);
		getApplicationContext().stopService(intent);
		PushServiceController.stop();
	}

	/**
	 * Appends, so the newest activity becomes the top; adding the same activity twice gives two
	 * entries.
	 */
	public void addActivity(Activity activity) {
		activities.add(new WeakReference<>(activity));
	}

	public void setOfflineMapManager(OfflineMapManager manager) {
		offlineMapManager = manager;
	}

	/**
	 * 退出应用并结束进程
	 */
	public void exitApp() {
		// Marks exiting first, so isExiting() is true while activities finish; entries that are
		// cleared or already finishing are skipped.
		exiting = true;

		for (WeakReference<Activity> item : activities) {
			Activity a = item.get();
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		stopService(new Intent(this, PushService.class));
		LogUtils.error(logTag, "通过exit() ---- System.exit(0)回收资源");
		// Ends the process, so nothing after this call runs.
		System.exit(0);
	}

	/**
	 * 退出所有包括Home的Activity
	 */
	public void finishAllActivities() {
		// Same loop as finishActivities, but it also sets exiting.
		exiting = true;
		for (WeakReference<Activity> item : activities) {
			Activity a = item.get();
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
	}

	/**
	 * 退出所有不包括Home的Activity
	 */
	public void finishAllExceptHome() {
		for (WeakReference<Activity> item : activities) {
			Activity a = item.get();
			// A cleared reference gives null, and null instanceof is false, so it passes this test
			// and the inner null check skips it.
			if (!(a instanceof HomeActivity)) {
				if (a != null && !a.isFinishing()) {
					a.finish();
				}
			}
		}
	}

	/* 退出创建宝贝的所有Activity */
	public void finishCreateBabyActivities() {
		for (WeakReference<Activity> item : activities) {
			Activity a = item.get();
			// Finishes entries of either creation-flow type and leaves all others running.
			if (a instanceof CreateBabyGuideActivity) {
				if (a != null && !a.isFinishing()) {
					a.finish();
				}
			}
			if (a instanceof CreateBabyModeActivity) {
				if (a != null && !a.isFinishing()) {
					a.finish();
				}
			}
		}

	}

	/**
	 * 退出所有不包括Home&登录的Activity
	 */
	public void finishOtherActivities() {
		for (WeakReference<Activity> item : activities) {
			Activity a = item.get();
			// Keeps HomeActivity and PatternLoginActivity entries and finishes everything else.
			if (!(a instanceof HomeActivity) && !(a instanceof PatternLoginActivity)) {
				if (a != null && !a.isFinishing()) {
					a.finish();
				}
			}
		}
	}

	/**
	 * 退出所有不包括登录的Activity
	 */
	public void finishAllExceptLogin() {
		for (WeakReference<Activity> item : activities) {
			Activity a = item.get();
			if (!(a instanceof PatternLoginActivity)) {
				if (a != null && !a.isFinishing()) {
					a.finish();
				}
			}
		}
	}

	/**
	 * 退出所有Activity，不标记应用退出
	 */
	public void finishActivities() {
		for (WeakReference<Activity> a : activities) {
			Activity b = a.get();
			if (b != null && !b.isFinishing()) {
				b.finish();
			}
		}

	}

	/**
	 * Matches the canonical class name, so name must be fully qualified, as in
	 * com.velralix.android.csw.ui.activity.HomeActivity. Every match is removed from the list
	 * without being finished, and cleared references are never matched.
	 */
	public void removeActivityByName(String name) {
		if (activities.size() != 0) {
			for (int i = 0; i < activities.size(); i++) {
				Activity b = activities.get(i).get();
				if (b != null) {
					if (name.equals(b.getClass().getCanonicalName())) {
						// i-- steps back so the element that slid into slot i is checked next;
						// with [A, B, B] and name B, removing index 1 moves the second B there and
						// the next pass removes it.
						activities.remove(i--);
						LogUtils.error(logTag, "删除类名为 (" + name + ") 的类," + "还剩(" + activities.size() + ")个Activity");
					}
				}
			}
		}
	}

	/**
	 * Drops the newest entry without checking which activity it refers to, so it only matches the
	 * caller when that caller was added last.
	 */
	public void removeLastActivity() {
		if (activities.size() != 0) {
			activities.remove(activities.size() - 1);
		} else {
			LogUtils.error(logTag, "删除activityList.size() == 0,被return");
		}
	}

	/**
	 * 返回当前activity数量
	 */
	public int getActivityCount() {
		return activities.size();
	}

	/**
	 * 判断application是否已经退出
	 */
	public boolean isExiting() {
		return exiting;
	}

	/**
	 * 判断application是否已经初始化
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * 判断应用手势登录是否已经显示过
	 */
	public boolean isPatternLoginShown() {
		return patternLoginShown;
	}

	/**
	 * 取最上层的Activity
	 */
	public WeakReference<Activity> getTopActivity() {
		// The returned reference may already be cleared, so callers must check get() as well as
		// null.
		if (null == activities || activities.size() == 0) {
			return null;
		} else {
			return activities.get(activities.size() - 1);
		}
	}

	/**
	 * 同getTopActivity
	 */
	public WeakReference<Activity> getCurrentActivity() {
		return getTopActivity();
	}

	/**
	 * 同getTopActivity
	 */
	public WeakReference<Activity> getTopActivityRef() {
		return getTopActivity();
	}

	/**
	 * 有待刷新的数据时，退出Home以外的Activity，回到Home刷新
	 */
	public void handlePendingRefresh() {
		finishAllExceptHome();
	}

	/**
	 * 设置是否按了Home键(Home页的返回键当作Home键)
	 */
	public void setHomePressed(boolean pressed) {
		homePressed = pressed;
	}

	/**
	 * Cleared references read as null and fail instanceof, so only live activities count.
	 */
	public boolean hasHomeActivity() {
		for (WeakReference<Activity> item : activities) {
			if (item.get() instanceof HomeActivity) {
				return true;
			}
		}
		return false;
	}

	public boolean hasPatternLoginActivity() {
		for (WeakReference<Activity> item : activities) {
			if (item.get() instanceof PatternLoginActivity) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 设置openChatTarget
	 */
	public void setOpenChatTarget(String openChatTarget) {

		this.openChatTarget = openChatTarget;
	}

	public String getOpenChatTarget() {
		return openChatTarget;
	}

	/**
	 * Stores into userId, the same field getCityName returns.
	 */
	public void setCityName(String id) {
		this.userId = id;
	}

	public String getCityName() {
		return this.userId;
	}

	/**
	 * 设置同步标示
	 */

	public void setSyncing(boolean enable) {
		uploadEnabled = enable;
	}

	/**
	 * 设置手势登录显示标示
	 */
	public void setPatternLoginShown(boolean pLoginShown) {
		patternLoginShown = pLoginShown;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Logs and prints the throwable, finishes every tracked activity and exits. The previous
		// default handler is never called.
		LogUtils.error(logTag, "###### 应用异常重启 uncaughtException ##########");
		LogUtils.logException(logTag, throwable);
		throwable.printStackTrace();
		finishAllActivities();
		System.exit(0);
	}

	public void initGalleryFinal() {
		// Two resource colors feed a chain on u whose result becomes theme, and the flags chained
		// on f form functionConfig.
		s theme = new u().b(getResources().getColor(R.color.blue_title_3bafda)).a(getResources().getColor(R.color.device_with_white)).a();
		// 图片选择器的功能配置
		d functionConfig = new f().d(false)
				.a(true)
				.e(true)
				.b(true)
				.c(true)
				.f(false)
				.a();

		// Hands the loader, theme, config, a scroll listener built with (false, true) and
		// uploadImagePath twice to g.a; new File does not create the directory.
		g.a(new cn.finalteam.galleryfinal.c_2(this, new GlideImageLoader(), theme)
				.a(functionConfig)
				.a(new GlideScrollListener(false, true))
				.a(new File(uploadImagePath))
				.b(new File(uploadImagePath))
				.a());
	}

	/**
	 * The first call returns 1 and each call adds one; after Integer.MAX_VALUE the int wraps to
	 * Integer.MIN_VALUE.
	 */
	public int nextSequence() {
		sequence++;
		return sequence;
	}
}
