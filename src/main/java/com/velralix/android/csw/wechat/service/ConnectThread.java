/*
 * Runs the XMPP login off the main thread for ProcessMessageService, first storing the repository
 * and client singletons on the service. Only when login succeeds does it register the service as
 * message and chat listener and start the friend and room loads that drive its pendingTasks
 * counter.
 */
package com.velralix.android.csw.wechat.service;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.wechat.chat.ChatRoomRepository;
import com.velralix.android.csw.wechat.chat.XmppClient;

class ConnectThread extends Thread {
	final ProcessMessageService service;
	
	ConnectThread(ProcessMessageService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		service.xmppManager = ChatRoomRepository.getInstance();
		service.xmppClient = XmppClient.getInstance();
		if (service.xmppClient.login(BusinessManager.getCurrentUser().jid, BusinessManager.getCurrentUser().pwd, 
				BusinessManager.getCurrentUser().xmppHost, BusinessManager.getCurrentUser().xmppPort,
				BusinessManager.getCurrentUser().xmppServiceName)) {
			service.xmppClient.setMessageListener(service);
			service.xmppClient.setChatListener(service);
			service.refreshFriends();
			service.refreshRooms();
		}
	}
}
