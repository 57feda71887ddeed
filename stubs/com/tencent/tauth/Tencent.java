// Stand-in for the QQ SDK's Tencent: sharing to QQ / Qzone is not rebuilt; a share is recorded and answered plainly.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * shareToQQ / shareToQzone keep their parameters in the stand-in-only field lastShareParams and answer the
 * listener on the main looper: onComplete (an empty JSON object) when the QQ app "com.tencent.mobileqq" is
 * installed, else onCancel. onActivityResult has nothing pending and returns false.
 */
public class Tencent {
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";

	/** Stand-in only: the parameters of the last shareToQQ / shareToQzone call. */
	public static volatile Bundle lastShareParams;

	private final Context context;

	private Tencent(Context context) {
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void share(Bundle params, final IUiListener listener) {
		lastShareParams = params;
		boolean installed;
		try {
			context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		final boolean complete = installed;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) return;
				if (complete) listener.onComplete(new JSONObject());
				else listener.onCancel();
			}
		});
	}
}
