package com.velralix.android.csw.service.updateservice;

import android.content.Context;
import android.content.pm.PackageManager;

import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.PreferenceUtils;

/**
 * App update: the installed version code (sent with login 262 and compared with the 355
 * reply), the download link of a newer apk, and its download (UpdateFile).
 */
public class AppUpdateManager {

	/** The installed version code, 0 when it cannot be read. */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.logException("AppUpdateManager", e);
			return 0;
		}
	}

	/** Keeps the download link of the newer version (preferences "CSW", key "apk_url"). */
	public static void setApkUrl(Context context, String url) {
		PreferenceUtils.putValue(context, "apk_url", url, "CSW");
	}

	/**
	 * Downloads the apk from url into UpdateFile.apkFile on a background thread, broadcasting
	 * "update" (extra "updateCount", percent), then "complete" or "failed".
	 */
	public static void startDownload(Context context, String url) {
		new UpdateFile(context.getApplicationContext(), url).start();
	}
}
