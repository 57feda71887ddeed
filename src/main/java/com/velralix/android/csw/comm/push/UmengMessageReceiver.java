/*
 * Receives push messages. Custom payloads are forwarded to PushService, and every other kind is
 * left to the inherited handling.
 */
package com.velralix.android.csw.comm.push;

import android.app.Notification;
import android.content.Context;

import com.velralix.android.csw.others.utils.LogUtils;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

final class UmengMessageReceiver extends UmengMessageHandler {

	@Override
	public void dealWithCustomMessage(final Context context,
	    final UMessage uMessage) {

		LogUtils.error("UmengPush", "dealWithCustomMessage:" + uMessage.custom);

		// Sends the raw custom string as a "message" command, so PushServiceController.init must
		// already have set the context.
		PushServiceController.sendMessage(uMessage.custom);
		super.dealWithCustomMessage(context, uMessage);
	}

	@Override
	public void dealWithNotificationMessage(final Context context,
	    final UMessage uMessage) {
		super.dealWithNotificationMessage(context, uMessage);
	}

	@Override
	public Notification getNotification(final Context context,
	    final UMessage msg) {
		// The notification is built entirely by the base handler.
		return super.getNotification(context, msg);
	}

	@Override
	public void handleMessage(final Context context, final UMessage uMessage) {
		super.handleMessage(context, uMessage);
	}
};
