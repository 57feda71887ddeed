/*
 * Reacts to the broadcasts ProcessMessageService registers for, but only while a user is logged
 * in. Screen-on reconnects the XMPP client, rejoins rooms and re-registers the service as chat
 * listener; screen-off only clears the flag handed to notifications. The refresh actions reload
 * rooms, friends or both, and each reload adds to pendingTasks.
 */
package com.velralix.android.csw.wechat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velralix.android.csw.api.BusinessManager;

class StateReceiver extends BroadcastReceiver {
	final ProcessMessageService service;
	
	StateReceiver(ProcessMessageService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(!BusinessManager.isLoggedIn()){
			return;
		}
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			service.screenOn = true;
			service.xmppClient.reconnect();
			service.xmppClient.rejoinRooms();
			service.xmppClient.setChatListener(service);
		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			service.screenOn = false;
		} else if ("android.csw.weichat.action.refresh.room".equals(intent.getAction())) {
			service.refreshRooms();
		} else if ("android.csw.weichat.action.refresh.friend".equals(intent.getAction())) {
			service.refreshFriends();
		} else if ("android.csw.add.baby.tel".equals(intent.getAction())
				|| "android.csw.guardian.modify".equals(intent
						.getAction())
				|| "natice_modify_babyid".equals(intent.getAction())) {
			service.refreshRooms();
			service.refreshFriends();
		}
	}
}
