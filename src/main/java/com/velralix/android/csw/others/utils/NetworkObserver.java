/*
 * Handles connectivity broadcasts by reading the mobile and Wi-Fi states. When either is
 * connected, it stores the application context in PushServiceController and calls
 * UmengPushAgent.register(). Mobile is checked first, so with both connected only that branch runs
 * and register is called once per broadcast.
 */
package com.velralix.android.csw.others.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velralix.android.csw.comm.push.PushServiceController;
import com.velralix.android.csw.comm.push.UmengPushAgent;

/**
 * 监听网络连接变化的广播，联网时初始化推送
 */
public class NetworkObserver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);//获得某种服务
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// 没有对应网络类型的设备上 getNetworkInfo 返回 null
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;//getNetworkInfo获得网络状态
		NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;//getNetworkInfo获得网络状态
		//判断手机GPRS网络连接状态
		if (mobile != null && mobile == NetworkInfo.State.CONNECTED) {
			LogUtils.error("NetworkObserver", "手机网络连接成功" + context.getApplicationContext().getPackageName());
			PushServiceController.context = context.getApplicationContext();
			// Every qualifying broadcast calls register again; nothing here skips repeat calls.
			UmengPushAgent.register();
		} else if ((wifi != null && mobile != null)
				&& (wifi != NetworkInfo.State.CONNECTED && mobile != NetworkInfo.State.CONNECTED)) {
			//手机没有任何的网络
			LogUtils.error("NetworkObserver", "手机没有任何的网络");
		} else if (wifi != null && wifi == NetworkInfo.State.CONNECTED) {
			//无线网络连接成功
			LogUtils.error("NetworkObserver", "无线网络连接成功:" + context.getApplicationContext().getPackageName());
			// Reached only when mobile is not connected; if either info is null the middle branch
			// is skipped and this check still runs, and with Wi-Fi null nothing happens.
			PushServiceController.context = context.getApplicationContext();
			UmengPushAgent.register();
		}
	}
}
