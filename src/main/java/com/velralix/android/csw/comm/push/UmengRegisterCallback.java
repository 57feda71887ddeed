/*
 * Handles registration results. A token binds the push service and enables push; an empty token or
 * a failure re-registers while the network is ready.
 */
package com.velralix.android.csw.comm.push;

import android.text.TextUtils;

import com.velralix.android.csw.comm.CommManager;
import com.velralix.android.csw.others.utils.LogUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

final class UmengRegisterCallback implements IUmengRegisterCallback
{

	@Override
	public void onSuccess(String deviceToken) {
		LogUtils.error("UmengPush", "onRegistered:" + deviceToken);
		if (TextUtils.isEmpty(deviceToken)) {
			if (CommManager.isNetworkReady()) {
				try {
					// Sleeps on the calling thread. Successive waits run 5 s, 6 s and so on up to
					// 30 s, then stay at 30 s.
					Thread.sleep(UmengPushAgent.retryDelayMs);
					if (UmengPushAgent.retryDelayMs < 30000)
						UmengPushAgent.retryDelayMs += 1000;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				UmengPushAgent.register();
			}
		} else {
			// Resets the wait for the next run of empty tokens.
			UmengPushAgent.retryDelayMs = 5000;
			PushServiceController.bind(deviceToken);
			PushAgent.getInstance(PushServiceController.context).enable(
			    new UmengEnableCallback(this));
		}
	}

	@Override
	public void onFailure(String code, String msg) {
		if (CommManager.isNetworkReady()) 
			UmengPushAgent.register();
	}
	
};
