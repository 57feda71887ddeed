/*
 * Shows the chat list for the signed-in user and opens a conversation when an entry is picked.
 * onCreate injects the views and shows the refresh spinner. It then registers one receiver for
 * new-message, room-changed and init-completed broadcasts, takes rooms and users from XmppClient
 * and starts a RefreshThread. onResume posts a LoadDataRunnable with no delay.
 * showCombineGroupDialog and showGroupDialog each rebuild their own room list from rooms before
 * opening a picker, and the receiver registered in onCreate is unregistered in onDestroy.
 */
package com.velralix.android.csw.wechat.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.activity.BaseActivity;
import com.velralix.android.csw.wechat.adapter.ChatListAdapter;
import com.velralix.android.csw.wechat.bean.ChatItem;
import com.velralix.android.csw.wechat.bean.ChattingRoom;
import com.velralix.android.csw.wechat.bean.ChattingUser;
import com.velralix.android.csw.wechat.chat.ChatRoomRepository;
import com.velralix.android.csw.wechat.chat.XmppClient;
import com.velralix.android.csw.wechat.ui.dialog.ChatMenuDialog;
import com.velralix.android.csw.wechat.ui.dialog.CombineGroupDialog;
import com.velralix.android.csw.wechat.ui.dialog.SingleRoomDialog;
import com.velralix.android.csw.wechat.util.JidUtils;

import java.util.ArrayList;

public class ChatActivity extends BaseActivity {

	@ViewInject(R.id.swipe_container)
	SwipeRefreshLayout refreshLayout;
	@ViewInject(R.id.exlist)
	ExpandableListView expandableList;
	@ViewInject(R.id.anchor_layout)
	private LinearLayout anchorLayout;

	private ChatMenuDialog popupWindow;
	ChatListAdapter adapter;

	private ChatRoomRepository dataManager;
	XmppClient dataStore;

	/**
	 * Filled from XmppClient in initData; hasMultiRooms and filterGroupRooms both read rooms, so
	 * they work on whatever array was stored last.
	 */
	ChattingRoom[] rooms;
	ArrayList<ChatItem[]> chatItems;
	ChattingUser[] users;
	private ChatBroadcastReceiver messageReceiver;

	CombineGroupDialog roomDialog;
	SingleRoomDialog groupDialog;

	/**
	 * Set true in initData before the first load starts and back to false in onResume just before
	 * a reload is scheduled.
	 */
	boolean loading = false;
	int counter = 0;

	Dialog dialog;
	/**
	 * mainHandler carries both the LoadDataRunnable from scheduleRefresh and the
	 * DeleteChatRunnable posted by openChat.
	 */
	Handler mainHandler = new ChatListHandler(this);
	Handler backgroundHandler = new MessageDialogHandler(this);

	/**
	 * Rebuilt on each call of hasMultiRooms or filterGroupRooms and handed to the dialog
	 * constructed right after, so the filter call must come first.
	 */
	private ArrayList<ChattingRoom> multiRooms;
	private ArrayList<ChattingRoom> groupRooms;

	/**
	 * Registers the only receiver of this screen. unregisterMessageReceiver unregisters it in
	 * onDestroy, and onCreate is the only caller here, so each register has one matching
	 * unregister.
	 */
	private void registerMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.csw.weichat.new_message");
		filter.addAction("android.csw.weichat.room.changed");
		filter.addAction("android.csw.weichat.init.completed");
		messageReceiver = new ChatBroadcastReceiver(this);
		registerReceiver(messageReceiver, filter);
	}

	private void hideSoftInputAndShowSpinner() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setRefreshing(true);
	}

	private void initData() {
		loading = true;
		registerMessageReceiver();

		dataManager = ChatRoomRepository.getInstance();
		dataStore = XmppClient.getInstance();
		rooms = dataStore.getRooms();
		users = dataStore.getUsers();
		// The receiver is registered before this thread starts, so any matching broadcast sent
		// from then on already reaches messageReceiver.
		startRefreshThread();
	}

	final void startRefreshThread() {
		new RefreshThread(this).start();
	}

	final void showCombineGroupDialog() {		
		// The menu dialog is closed before either the toast or the picker appears, so it does not
		// stay open underneath.
		if (popupWindow != null) {
			popupWindow.cancel();
		}
		if (!hasMultiRooms()) {
			TipUtil.showToast(this, getString(R.string.no_group_chat), 2);
			return;
		}
		roomDialog = new CombineGroupDialog(this, multiRooms);
		roomDialog.setSelectionCallback(new DeleteMessagesCallback(this));
		roomDialog.show();		
	}

	private boolean hasMultiRooms() {
		// Returns false early with fewer than two babies or two rooms, since a combined pick needs
		// at least two matching rooms.
		if (BusinessManager.getBabys() == null || BusinessManager.getBabys().length < 2) {
			return false;
		}
		if (rooms == null || rooms.length < 2) {
			return false;
		}
		multiRooms = new ArrayList<ChattingRoom>();
		// A room counts when its name is the baby ID as text and the user's phone is that baby's
		// main guardian phone. Example: babies 7 and 9 both guarded by the user and rooms "7",
		// "9", "12" give two rooms and true; if the user guards only baby 9, one room remains and
		// the result is false.
		for (BabyInfor baby : BusinessManager.getBabys()) {
			for (ChattingRoom room : rooms) {
				if (room.roomname.equals(String.valueOf(baby.ID))
						&& BusinessManager.getUserPhone().equals(baby.getMainGuardianPhone())) {
					multiRooms.add(room);
				}
			}
		}

		return multiRooms.size() > 1;
	}

	final void showGroupDialog() {
		if (popupWindow != null) {
			popupWindow.cancel();
		}
		if (!filterGroupRooms()) {
			TipUtil.showToast(this, getString(R.string.no_exit_chat), 2);
			return;
		}
		groupDialog = new SingleRoomDialog(this, groupRooms);
		groupDialog.setSelectionCallback(new DeleteSelectedCallback(this));
		groupDialog.show();		
	}

	private boolean filterGroupRooms() {
		groupRooms = new ArrayList<ChattingRoom>();
		for (ChattingRoom room : rooms) {
			// A room qualifies when its comma-separated jids hold at least two entries: "a,b" is
			// kept, while "a" or an empty string splits to one entry and is skipped.
			String[] members = room.jids.split(",");
			if (members == null || members.length <= 1) {
				continue;
			}
			groupRooms.add(room);
		}
		return groupRooms.size() > 0;
	}

	private void bindListeners() {
		expandableList.setOnGroupClickListener(new GroupClickListener(this));
		expandableList.setOnChildClickListener(new ChildClickListener(this));
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
	}

	/**
	 * Type 2 opens a group chat and types 1 and 3 open a private chat. Type 1 also requires
	 * isWechatSupported; otherwise only a toast is shown and nothing starts. The target is
	 * already domain-stripped, and ChatDetailActivity builds its input-type key from it unchanged.
	 */
	void openChat(ChatItem item) {
		Intent intent = new Intent(this, ChatDetailActivity.class);

		String address = JidUtils.stripDomain(item.jid);
		intent.putExtra("target", address);
		intent.putExtra("from", "from_internal");

		if (item.type == ChatItem.GROUP) {
			ChattingRoom room = (ChattingRoom) item.object ;
			intent.putExtra("nickname", room.nickname);
			intent.putExtra("chat_type", "group");
			intent.putExtra("members",room.roomMembers);
		} else if (item.type == ChatItem.RELATIVES || item.type == ChatItem.BABY) {
			if(item.type == ChatItem.BABY && !JidUtils.isWechatSupported(address)){
				TipUtil.showToast(ChatActivity.this, getString(R.string.offline_user),2);
				return ;
			}
			ChattingUser user = (ChattingUser) item.object ;
			intent.putExtra("nickname", user.nickname);
			intent.putExtra("chat_type", "private");
			intent.putExtra("members",user);
			LogUtils.error("startChatDetailActivity", "nick:" + user.nickname);


		}

		LogUtils.error("startChatDetailActivity", address);
		// Posted rather than run directly, so it executes on mainHandler after openChat returns
		// and the activity start has been requested.
		mainHandler.post(new DeleteChatRunnable(this, address, item));
		startActivity(intent);
	}

	void setRefreshing(boolean refreshing) {
		// Carried out through the layout's own message queue, so a call from onCreate, before the
		// view is attached, still takes effect.
		refreshLayout.post(new RefreshRunnable(this, refreshing));
	}

	/**
	 * onResume passes 0, which still defers the load to a later turn of mainHandler's queue rather
	 * than running it inline.
	 */
	void scheduleRefresh(long delay) {
		mainHandler.postDelayed(new LoadDataRunnable(this), delay);
	}

	@OnClick(R.id.changeRoomButton)
	public void changeGroup(View view) {			
		if (refreshLayout.isRefreshing()) {
			TipUtil.showToast(this, getString(R.string.page_manual_refresh), 2);
			return;
		}
		popupWindow = new ChatMenuDialog(this, new ButtonClickListener(this));
		// Show the menu at the top right, just below the title bar
		Window window = popupWindow.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		// With RIGHT gravity x counts pixels in from the right edge; y is read at click time,
		// after layout, so the anchor height is the real one.
		layoutParams.x = 20;
		layoutParams.y = anchorLayout.getHeight();
		layoutParams.dimAmount = 0.3f;
		window.setAttributes(layoutParams);
		popupWindow.show();		
	}

	@OnClick(R.id.backButton)
	public void finish(View view) {
		finish();
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		ViewUtils.inject(this);
		hideSoftInputAndShowSpinner();
		initData();
		bindListeners();

	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterMessageReceiver();
	}

	protected void onPause() {
		super.onPause();
	};

	protected void onResume() {
		super.onResume();
		// Cleared before scheduling, so the load queued on the next line starts with loading
		// false.
		loading = false;
		scheduleRefresh(0);
		cancelNotification();
	};


	private void unregisterMessageReceiver() {
		unregisterReceiver(messageReceiver);

	}

	private void cancelNotification() {
		try {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// NotificationManager matches on tag and id together, so this clears only a
			// notification posted with the app name as tag and R.drawable.notification as id; any
			// exception is printed and ignored.
			notificationManager.cancel(getResources().getString(R.string.app_name), R.drawable.notification);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
