package com.velralix.android.csw.testutil;

import com.velralix.android.csw.wechat.bean.ChattingRoom;
import com.velralix.android.csw.wechat.chat.XmppClient;
import com.velralix.android.csw.wechat.service.ProcessMessageService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import standin.platform.PlatformServer;

/**
 * The chat as the app runs it after login, against the chat server .ci/run starts (prosody, accounts below). The
 * platform stand-in names it in the login reply's xmppParam and serves the room and friend lists registered here.
 */
public final class ChatSession {
	private ChatSession() {
	}

	/** The app user's chat account (password: md5 hex of the login password 123456) and the watch's. */
	public static final String PHONE = "13800000001";
	public static final String USER = "13800000001m";
	public static final String WATCH = "20001|w";
	public static final String WATCH_PASSWORD = "watch20001";

	public static String jid(String user) {
		return user + "@" + WatchChat.SERVICE;
	}

	/** The account with two babies (20001, 20002), their family rooms, the watch and a relative as friends. */
	public static void seed(PlatformServer s) {
		s.seedAccount(PHONE, "123456");
		s.addBaby(PHONE, "13900000001", "小明");
		s.addBaby(PHONE, "13900000002", "小红");
		s.addChatRoom(1, "20001", "小明的家", jid(USER), jid(WATCH), jid("13800000002m"));
		s.addChatRoom(2, "20002", "小红的家", jid(USER), jid("20002|w"));
		s.addChatUser(jid(USER), USER, "爸爸", "");
		s.addChatUser(jid(WATCH), WATCH, "小明", "");
		s.addChatUser(jid("13800000002m"), "13800000002m", "妈妈", "");
		s.addChatFriend(USER, jid(WATCH));
		s.addChatFriend(USER, jid("13800000002m"));
		s.setXmppParam(s.xmppParamFor(WatchChat.HOST, WatchChat.PORT, "chat-key", WatchChat.SERVICE, USER));
	}

	/**
	 * Logs in (XmppManager.start() asks for ProcessMessageService, which Robolectric doesn't create: it is created
	 * here) and waits until the service has logged in to the chat server and loaded the lists and room members.
	 */
	public static ServiceController<ProcessMessageService> login() throws Exception {
		AppSession.init();
		AppSession.login(PHONE, "123456");
		AppSession.settle();
		ServiceController<ProcessMessageService> service = Robolectric.buildService(ProcessMessageService.class).create();
		AppSession.waitFor(listsLoaded());
		return service;
	}

	/** The service holds the friend and room lists and each room's members (a refresh loads the members last). */
	public static Callable<Boolean> listsLoaded() {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				XmppClient c = XmppClient.getInstance();
				if (c.getUsers() == null || c.getRooms() == null) {
					return false;
				}
				for (ChattingRoom r : c.getRooms()) {
					if (r.roomMembers == null) {
						return false;
					}
				}
				return true;
			}
		};
	}
}
