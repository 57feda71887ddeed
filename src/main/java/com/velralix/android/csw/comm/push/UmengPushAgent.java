/*
 * Starts and stops the push library. register gives the library the shared register callback and
 * message receiver; unregister clears the local binding and then asks the library to disable push
 * with the disable callback.
 */
package com.velralix.android.csw.comm.push;

import com.velralix.android.csw.others.utils.LogUtils;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;

public class UmengPushAgent {

	private static Boolean enabled = false;
	private static int failCount = 0;
	/**
	 * Wait before retrying after an empty device token. UmengRegisterCallback grows it and resets
	 * it to 5000 once a token arrives.
	 */
	static long retryDelayMs = 5000;

	private static IUmengRegisterCallback registerCallback = new UmengRegisterCallback();

	private static IUmengCallback disableCallback = new UmengDisableCallback();

	private static UmengMessageHandler messageHandler = new UmengMessageReceiver();

	private static UmengNotificationClickHandler clickHandler = new UmengClickHandler();

	public static void register() {
		LogUtils.error("UmengPush", "registerPushAgent");
		// Needs PushServiceController.context, which init sets.
		PushAgent mPushAgent = PushAgent
				.getInstance(PushServiceController.context);
		mPushAgent.setDebugMode(false);
		mPushAgent.register(registerCallback);
		mPushAgent.setMessageHandler(messageHandler);
	}

	public static void unregister() {
		LogUtils.error("UmengPush", "unregisterPushAgent");
		if (PushServiceController.isBound())
			PushServiceController.unbind();
		PushAgent mPushAgent = PushAgent
				.getInstance(PushServiceController.context);

		// Cleared when disable is requested, not in its callback.
		enabled = false;
		mPushAgent.disable(disableCallback);
	}
}
