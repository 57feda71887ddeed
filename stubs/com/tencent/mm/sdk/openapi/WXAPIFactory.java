// Stand-in for the WeChat SDK's WXAPIFactory: makes the IWXAPI; sharing is not rebuilt, sendReq records the request.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * WeChat counts as installed when the package manager knows "com.tencent.mm"; its API level is that
 * package's meta-data "com.tencent.mm.BuildInfo.OPEN_SDK_VERSION" (0 when absent or not installed).
 * sendReq hands nothing to WeChat: it keeps the request in the stand-in-only field lastReq and returns true.
 */
public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	/** Stand-in only: the last request given to any IWXAPI.sendReq. */
	public static volatile SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return info() != null;
			}

			@Override
			public int getWXAppSupportAPI() {
				ApplicationInfo ai = info();
				return ai == null || ai.metaData == null ? 0 : ai.metaData.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0);
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastReq = req;
				return true;
			}

			private ApplicationInfo info() {
				try {
					return context.getPackageManager().getApplicationInfo(WECHAT_PACKAGE, PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			}
		};
	}
}
