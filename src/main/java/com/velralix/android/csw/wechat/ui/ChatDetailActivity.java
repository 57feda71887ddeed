/*
 * Hosts a ChatFragment for one private or group conversation and keeps the title and header
 * buttons in step with it. The intent's "from" extra picks how the fragment arguments are built:
 * "from_internal" copies nickname, type and members from extras. "from_notification", like every
 * onNewIntent, looks the target up in XmppClient's rooms or users through buildChatArguments. Both
 * paths read the saved input type under the key currentUserId|target, default 1, and the fragment
 * is added before the room-changed receiver is registered. The settings screen can come back with
 * result code 100 to rename the title or reload messages.
 */
package com.velralix.android.csw.wechat.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.PreferenceUtils;
import com.velralix.android.csw.ui.activity.BaseActivity;
import com.velralix.android.csw.wechat.bean.ChattingRoom;
import com.velralix.android.csw.wechat.bean.ChattingUser;
import com.velralix.android.csw.wechat.chat.XmppClient;
import com.velralix.android.csw.wechat.util.JidUtils;
import com.velralix.android.csw.ui.dialog.TwoButtonDialog;

public class ChatDetailActivity extends BaseActivity {
	
	@ViewInject(R.id.right_btn) private ImageView settingsButton ;
	@ViewInject(R.id.clean_button) private ImageView  clearButton ;
	@ViewInject(R.id.title_text) private TextView titleText;
	private FragmentManager fragmentManager ;
	ChatFragment chatFragment;
	
	private RoomChangedReceiver roomChangedReceiver;
	/**
	 * Built as user id, a bar and the target, so user 42 with target abc gives "42|abc";
	 * roomInputType is read from the CSW preferences under this key.
	 */
	private String roomKey ;
	private int roomInputType = 1 ;
	private String nickname ;
	
	/**
	 * Also sets roomKey, roomInputType, the title and button visibility, so it must run after
	 * ViewUtils.inject. Any exception, including a missing chat_type making equals throw, yields
	 * null: initChatFragment then finishes and onNewIntent keeps the old fragment.
	 */
	private Bundle buildChatArguments(Intent intent){
		Bundle args = null ;
		try{
			args = new Bundle();
			String address = intent.getStringExtra("target");
			String chatType = intent.getStringExtra("chat_type");
			args.putString("chat_type", chatType);
			
			address = JidUtils.stripDomain(address);
			
			// The key uses the stripped address, while the target argument below keeps the raw
			// extra as received.
			roomKey = BusinessManager.getCurrentUserId() + "|" + address ;
			roomInputType = PreferenceUtils.getInt(getApplicationContext(), roomKey, 1, "CSW") ;
			args.putInt("room_input_type", roomInputType);
			
			args.putString("target", getIntent().getStringExtra("target"));
			
			if (chatType.equals("group")) {
				settingsButton.setVisibility(View.VISIBLE);
				clearButton.setVisibility(View.GONE);
				// The first room whose stripped name matches wins; with no match the arguments
				// lack nickname and members and the title stays as it was.
				for (ChattingRoom room : XmppClient.getInstance().getRooms()) {
					String name = JidUtils.stripDomain(room.roomname);
					if (address.equals(name)) {
						args.putString("nickname", room.nickname);
						titleText.setText(room.nickname);
						args.putParcelableArray("members",
								room.roomMembers);
						break;
					}
				}
			}else if(chatType.equals("private")){
				clearButton.setVisibility(View.VISIBLE);
				settingsButton.setVisibility(View.GONE);
				for (ChattingUser user : XmppClient.getInstance().getUsers()) {
					String name = JidUtils.stripDomain(user.jid);
					if (address.equals(name)) {
						args.putString("nickname", user.nickname);
						titleText.setText(user.nickname);
						args.putParcelable("members",user);
						LogUtils.error("startChatDetailActivity", "nick:" + user.nickname);
						break;
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			LogUtils.error("startFromNotification", LogUtils.stackTraceToString(ex));
			return null ;
		}
		
		return args ;
	}
	
	private void hideSoftInput(){
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	private void initChatFragment(){
		fragmentManager = getSupportFragmentManager();
		chatFragment = new ChatFragment();
		String from = getIntent().getStringExtra("from");
		
		// Constant-first equals lets a null "from" fall through; an intent with neither value
		// still gets its fragment added, just without arguments.
		if("from_notification".equals(from)){			
			Bundle args = buildChatArguments(getIntent());
			// Returns before the receiver is registered, which is why unregisterRoomChangedReceiver
			// checks for null.
			if(args == null){
				finish();
				return ;
			}
			chatFragment.setArguments(args);
		}else if("from_internal".equals(from)){
			Bundle args = new Bundle();
			
			args.putString("target", getIntent().getStringExtra("target"));
			
			// Here the target extra is used as given, with no stripping, so the key matches the
			// notification path only when the sender already stripped it.
			roomKey = BusinessManager.getCurrentUserId() + "|" + getIntent().getStringExtra("target") ;
			roomInputType = PreferenceUtils.getInt(getApplicationContext(), roomKey, 1, "CSW") ;
			args.putInt("room_input_type", roomInputType);
			
			nickname= getIntent().getStringExtra("nickname");
			args.putString("nickname", nickname);
			String chatType = getIntent().getStringExtra("chat_type");
			args.putString("chat_type", chatType);
			if("private".equals(chatType)){				
				clearButton.setVisibility(View.VISIBLE);				
				settingsButton.setVisibility(View.GONE);
				// Read only for the log line; the parcelable is fetched again for the arguments.
				ChattingUser user = getIntent().getParcelableExtra("members");
				LogUtils.error("ChatDetailActivity","nick:"+user.nickname);
				args.putParcelable("members",getIntent().getParcelableExtra("members"));			    
			}else{
				settingsButton.setVisibility(View.VISIBLE);			
				clearButton.setVisibility(View.GONE);
				args.putParcelableArray("members",getIntent().getParcelableArrayExtra("members"));
			}
			titleText.setText(nickname);			
			chatFragment.setArguments(args);
		}
		
		// The fragment is added before registerRoomChangedReceiver runs, so chatFragment is
		// already set once the receiver exists.
		fragmentManager.beginTransaction().add(R.id.chatroom, chatFragment).commit();
		registerRoomChangedReceiver();
	}
	
	private void registerRoomChangedReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.csw.weichat.room.changed");
		roomChangedReceiver = new RoomChangedReceiver(this);
		registerReceiver(roomChangedReceiver, filter);
	}

	private void unregisterRoomChangedReceiver() {
		// Null when initChatFragment finished early without registering.
		if (roomChangedReceiver != null)
			unregisterReceiver(roomChangedReceiver);
	}
	
	@OnClick(R.id.right_btn)
	public void showSettings(View v){
		Intent intent = new Intent(this,ChatSettingActivity.class);
		String target = getIntent().getStringExtra("target");
		intent.putExtra("target", target);
		
		ChattingRoom[] rooms = XmppClient.getInstance().getRooms();
		// Matches stripped target against stripped room names; without a match, or with a null
		// target, only target is sent.
		for (ChattingRoom room : rooms) {	
			if (target != null && JidUtils.stripDomain(target)
					.equals(JidUtils.stripDomain(room.roomname))) {				
				intent.putExtra("members", room.roomMembers);
				intent.putExtra("nickname",room.nickname );				
				break;
			}
		}
		// onActivityResult does not check this request code 0 and reacts to result code 100 alone.
		startActivityForResult(intent, 0);
		
	}
	
	@OnClick(R.id.right_btnImage)
	public void changeMode(View v){
		if(PreferenceUtils.getInt(this, "play_mode", 0, "CSW") == 0){
		}
	}
	
	private void cancelNotification(){
		try{
			NotificationManager notificationManager =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);			
			notificationManager.cancel(getResources().getString(R.string.app_name), R.drawable.notification);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_chat_activity);
		ViewUtils.inject(this);
		hideSoftInput();
		initChatFragment();
	}
	
	protected void onDestroy(){
		unregisterRoomChangedReceiver();
		
		super.onDestroy();
	}
	
	@OnClick(R.id.backButton)
	public void finish(View v){
		// chatFragment is assigned before any early return in initChatFragment, so it is set here.
		chatFragment.hideKeyboard();
		finish();
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean log = false ;
		// Back is consumed (returns true) after hiding the keyboard, as the back button does;
		// other keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			chatFragment.hideKeyboard();
			finish();
			log = true ;
		}else{
			log = super.onKeyDown(keyCode, event);
		}
		
		return log ;
	}
	
	protected void onResume() {
		super.onResume();
		cancelNotification();
	};
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first because buildChatArguments reads getIntent() for the raw
		// target.
		setIntent(intent);
		ChatFragment fragment = new ChatFragment();
		// Always takes the lookup path, whatever "from" says; a null result leaves the current
		// fragment in place.
		Bundle args = buildChatArguments(getIntent());
		if(args != null){
			fragment.setArguments(args);
			chatFragment = fragment;
			// replace swaps out whatever fragment sits in R.id.chatroom, so one conversation is
			// shown at a time.
			fragmentManager.beginTransaction().replace(R.id.chatroom, chatFragment).commit();
		}
	}
	
	@Override
	protected void onExtraInit(){
		if(chatFragment != null){
			chatFragment.reinitChat();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 with data is handled: a non-empty nickname renames the title, and
		// flag_clear true reloads the messages.
		if(resultCode == 100 && data != null){
			String name = data.getStringExtra("nickname");
			if(!TextUtils.isEmpty(name)){
				titleText.setText(name);
			}
			if(data.getBooleanExtra("flag_clear",false)&&chatFragment!=null){
				chatFragment.reloadMessages();
			}
		}
	}
	
	@OnClick(R.id.clean_button)
	public void clearHistory(View v){
		final TwoButtonDialog dialog = new TwoButtonDialog(this);
		// Back presses and outside touches do not close it; its buttons report to
		// LeaveGroupCallback.
		dialog.setCancelable(false);
		dialog.setContent(getString(R.string.alert_leave_room), getString(R.string.cancel));
		dialog.show();
		dialog.setCallback(new LeaveGroupCallback(this,dialog));
	}
	
}
