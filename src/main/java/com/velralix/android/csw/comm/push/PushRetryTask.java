/*
 * Runs on each delayed post. While unbound it calls register, which posts this task again; once
 * bound it removes any pending posts.
 */
package com.velralix.android.csw.comm.push;

import com.velralix.android.csw.others.utils.LogUtils;

final class PushRetryTask implements Runnable{

	@Override
	public void run() {
		if (!PushServiceController.isBound()) 
			BaiduPushAgent.register();
		else {
			LogUtils.error("BaiduPush", "removeCallbacks()");
			BaiduPushAgent.handler.removeCallbacks(BaiduPushAgent.retryTask);
		}
	}
}
