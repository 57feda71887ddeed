/*
 * Wraps registration of a HomeKeyReceiver for ACTION_CLOSE_SYSTEM_DIALOGS and holds the listener
 * that the receiver reads on each broadcast. startWatch and stopWatch must be paired, because
 * unregistering a receiver that is not registered makes Android throw IllegalArgumentException.
 */
package com.velralix.android.csw.others.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeWatcher {
	private Context context;
	private IntentFilter filter;
	private HomeKeyReceiver receiver;
	/**
	 * Package-private so that HomeKeyReceiver reads it directly on each broadcast.
	 */
	HomePressListener listener;//定义接口的对象
	public HomeWatcher(Context context) {
		this.context = context;
		receiver = new HomeKeyReceiver(this);
		filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//设置action
	}

	// 开启监听，注册广播
	public void startWatch() {
		if (receiver != null) {
			LogUtils.error("HomeWatcher", "注册-监听Home键");
			context.registerReceiver(receiver, filter);
		}
	}
	
	public void setOnHomePressListener(HomePressListener listener) {
		this.listener = listener;//获取实现接口的对象的实例
	}

	// 停止监听，注销广播
	public void stopWatch() {
		if (receiver != null) {
			LogUtils.error("HomeWatcher", "注销-监听Home键");
			context.unregisterReceiver(receiver);
		}
	}
}
