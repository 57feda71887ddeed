/*
 * Keeps the signed-in user's XMPP chat running in the background. onCreate starts ConnectThread,
 * which logs in and triggers the friend and room loads, and registers a StateReceiver for screen
 * and refresh broadcasts. Incoming one-to-one and group messages both go through processIncoming,
 * which acknowledges, stores, broadcasts and notifies. The fetch callbacks and the load methods
 * share the pendingTasks counter, and each time it falls to zero an init-completed broadcast goes
 * out. onDestroy logs out and clears the chat tables.
 */
package com.velralix.android.csw.wechat.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.lidroid.xutils.exception.DbException;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.MediaTransfer;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.NotificationUtils;
import com.velralix.android.csw.wechat.bean.ChatInfo;
import com.velralix.android.csw.wechat.bean.ChattingRoom;
import com.velralix.android.csw.wechat.bean.ChattingUser;
import com.velralix.android.csw.wechat.chat.ChatDatabase;
import com.velralix.android.csw.wechat.chat.ChatRoomRepository;
import com.velralix.android.csw.wechat.chat.VoiceRecorder;
import com.velralix.android.csw.wechat.chat.XmppClient;
import com.velralix.android.csw.wechat.util.JidUtils;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;

public class ProcessMessageService extends Service implements MessageListener, ChatMessageListener {
	/**
	 * Time of the last chat notification; the starting value of -1 lets the first one through.
	 */
	private long lastNotifyTime = -1;
	ChatRoomRepository xmppManager;
	XmppClient xmppClient;
	/**
	 * Counts friend, room and room-member loads still outstanding. Each load raises it before it
	 * starts, and its callback lowers it on success or failure. Example: friends and rooms
	 * requested gives 2, friends done gives 1, rooms done gives 0 and a broadcast; three rooms
	 * then raise it to 3 for their member loads.
	 */
	int pendingTasks = 0;
	/**
	 * Set by StateReceiver on screen on and off, and passed to every chat notification.
	 */
	boolean screenOn = true;
	private BroadcastReceiver screenReceiver = new StateReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		connectInBackground();
		final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction("android.intent.action.SCREEN_OFF"); 
        filter.addAction("android.csw.weichat.action.refresh.room");
        filter.addAction("android.csw.weichat.action.refresh.friend");
        filter.addAction("android.csw.add.baby.tel");
        filter.addAction("natice_modify_babyid");
        filter.addAction("android.csw.guardian.modify");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(screenReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		XmppClient.getInstance().logout();
		ChatDatabase.getInstance(this).clearChatTables();
		ChatDatabase.getInstance(this).release();
		unregisterReceiver(screenReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * XmppManager starts this service at login; Home's unbind at logout (or when Home closes)
	 * stops it, as it did when the binding alone kept it running.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		stopSelf();
		return super.onUnbind(intent);
	}
	
	private void connectInBackground(){
		new ConnectThread(this).start();
	}
	
	private void broadcastRoomChanged(String roomJid, String content){
		Intent intent = new Intent("android.csw.weichat.room.changed");
		intent.putExtra("room_jid", roomJid);
		intent.putExtra("content", content);
		sendBroadcast(intent);
	}
	
	void onRoomUsersLoaded(String roomJid, ChattingUser[] users){
		xmppClient.setRoomMembers(roomJid, users);
		pendingTasks--;
		if(pendingTasks<=0)
			broadcastInitCompleted();
	}
	
	private void processIncoming(Message message, boolean isFromUser){
		try{
			LogUtils.error("processMessage", message.toString());
			// A message whose sender resource equals the current user's jid only gets a receipt in
			// the else branch; all others are filtered and stored.
			if(!BusinessManager.getCurrentUser().jid.equals(JidUtils.getResource(message.getFrom()))){
				// The receipt goes back before any filtering, so empty-body messages are
				// acknowledged as well.
				xmppClient.sendReceipt(message.getFrom(), message.getTo(), 
						message.getType(), message.getStanzaId());
				if(TextUtils.isEmpty(message.getBody())){
					return;
				}
				// delivery receipts carry no chat content
				if(message.getExtension("received", "urn:xmpp:receipts")!=null)
					return;
				ChatInfo[] infos = ChatInfo.parseJson(message, isFromUser);
				if(infos!=null){
					for(ChatInfo info : infos){
						LogUtils.error("message body", info.content);
						info.target = JidUtils.stripDomain(info.target);
						String openChatTarget = ((CswApp)getApplication()).getOpenChatTarget();
						// readState is 1 only when the message belongs to the chat currently open
						// in the app; otherwise it is 0.
						if(!info.target.equals(openChatTarget)){
							info.readState = 0; 
						}else{
							info.readState = 1; 
						}
						if(info.type == ChatInfo.MessageType.AUDIO){
							String dir = VoiceRecorder.getInstance(this).prepareVoiceDir(info.target);
							// Audio is not saved here. VoiceUploadListener stores it once the
							// download reports a file name or a failure, which can come after the
							// new-message broadcast below.
							MediaTransfer.downloadFile(info.content, dir, new VoiceUploadListener(this, info, isFromUser));
						} else if (info.type == ChatInfo.MessageType.SPLIT_MERGE) {
							broadcastRoomChanged(info.target, info.content);
							// return skips the remaining infos, the new-message broadcast and the
							// notification.
							return;
						} else if (info.type == ChatInfo.MessageType.MODIFY_GROUP_NAME) {
							broadcastRoomChanged("", info.content);
							return;
						} else{
							if(isFromUser)
								ChatDatabase.getInstance(this).saveMessage(info, info.target, "private");
							else
								ChatDatabase.getInstance(this).saveMessage(info, info.target, "group");								
						}
					}
					Intent intent = new Intent("android.csw.weichat.new_message");
					sendBroadcast(intent);
					Bundle bundle = new Bundle();
					bundle.putString("target", JidUtils.stripDomain(message.getFrom()));
					bundle.putString("nickname", message.getFrom());
					if(isFromUser)
						bundle.putString("chat_type", "private");
					else
						bundle.putString("chat_type", "group");
					// A notification within 1000 ms of the previous one is dropped. Otherwise it
					// shows the last info's text, or a fixed voice label when that info is audio.
					if(System.currentTimeMillis() - lastNotifyTime>1000){
						if(infos[infos.length-1].type == ChatInfo.MessageType.AUDIO)
							NotificationUtils.showChatNotification(this, getString(R.string.chat_notification_title), getString(R.string.chat_voice_message), bundle, screenOn);
						else
							NotificationUtils.showChatNotification(this, getString(R.string.chat_notification_title), infos[infos.length-1].content, bundle, screenOn);
						lastNotifyTime = System.currentTimeMillis();
					}
				}	
			} else{
				xmppClient.sendReceipt(message.getFrom(), message.getTo(), 
						message.getType(), message.getStanzaId());
			}
		} catch(Exception e){
			e.printStackTrace();
			LogUtils.error("processMessages", LogUtils.stackTraceToString(e));
		}		
	}
	
	@Override
	public void processMessage(Chat chat, Message message) {
		// Chat-listener callbacks are one-to-one chats, so they are stored and notified as
		// private.
		processIncoming(message, true);
	}

	@Override
	public void processMessage(Message message) {
		processIncoming(message, false);
	}
	
	void onRoomsLoaded(ChattingRoom[] rooms){
		xmppClient.setRooms(rooms);
		// The counter drops before the member loads are added, so init-completed can fire here and
		// again when those loads finish.
		pendingTasks--;
		if(pendingTasks<=0)
			broadcastInitCompleted();
		xmppClient.rejoinRooms();
		try{
			for(ChattingRoom room : xmppClient.getRooms()){
				pendingTasks++;
				xmppManager.loadRoomUsers(room.roomname, new RoomUsersCallback(this, room));
				ChatDatabase.getInstance(this).createHistoryTable(JidUtils.stripDomain(room.roomname), "group");
			}
		}catch(DbException e){
			e.printStackTrace();
			LogUtils.error("fetchData", LogUtils.stackTraceToString(e));
		}		
	}
	
	void onUsersLoaded(ChattingUser[] users){
		xmppClient.setUsers(users);
		pendingTasks--;
		if(pendingTasks<=0)
			broadcastInitCompleted();
		for(ChattingUser user : users){
			try {
				// Each friend gets a private history table keyed by the local part of the jid; a
				// failure for one user does not stop the rest.
				ChatDatabase.getInstance(this).createHistoryTable(JidUtils.stripDomain(user.jid), "private");
			} catch (DbException e) {
				e.printStackTrace();
				LogUtils.error("fetchData", LogUtils.stackTraceToString(e));
			}
		}		
	}
	
	final void refreshRooms() {
		// The counter is raised before the asynchronous request, so a fast callback cannot take it
		// below the loads still pending.
		pendingTasks++;
		xmppManager.loadUserRooms(BusinessManager.getCurrentUser().jid, new RoomsFetchCallback(this));
	}
	
	final void refreshFriends(){
		pendingTasks++;
		xmppManager.loadFriends(BusinessManager.getCurrentUser().jid, new UsersFetchCallback(this));
	}
	
	final void broadcastInitCompleted(){
		sendBroadcast(new Intent("android.csw.weichat.init.completed"));
	}
}
