package com.velralix.android.csw.wechat.xmpp;

import android.content.Context;
import android.content.Intent;

import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.wechat.service.ProcessMessageService;

/**
 * Chat start after login. BusinessManager calls start() once the login reply has set the chat
 * server settings; the chat session itself runs in ProcessMessageService, whose onCreate logs in
 * on a ConnectThread with those settings. HomeActivity binds the same service afterwards, which
 * reuses the running one, and when Home unbinds at logout the service stops and logs out.
 */
public class XmppManager {

	public static void start() {
		Context context = CswApp.getAppContext();
		Intent intent = new Intent(context, ProcessMessageService.class);
		// A service left from an earlier login that Home never bound still holds that login's
		// session: it is stopped first, so the one started here logs in with the new settings.
		context.stopService(intent);
		context.startService(intent);
	}
}
