/*
 * Runs the main map screen of a child-watch tracking app. It shows the selected child's last fix,
 * geofences and watch status icons on an AMap view, and sends navigation buttons, the side drawer
 * and the menu dialogs to other screens or to BusinessManager requests. onCreate injects views,
 * registers the broadcast receiver, builds views and listeners, then binds services. onResume
 * calls refreshHome, which restores the saved child selection, syncs the Bluetooth band icon and
 * posts a list refresh. Most actions read the selected child id held by BusinessManager, and a few
 * flags (restoring, alarmShown, resumed) gate dialogs across the lifecycle.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.BaseStationInfor;
import com.velralix.android.csw.comm.types.EFArea;
import com.velralix.android.csw.comm.types.Invitation;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.comm.types.VersionInfo;
import com.velralix.android.csw.comm.types.WatchParam;
import com.velralix.android.csw.comm.types.WatchState;
import com.velralix.android.csw.comm.types.WifiInfor;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.AlarmPlayer;
import com.velralix.android.csw.others.utils.BitmapUtils;
import com.velralix.android.csw.others.utils.BleManager;
import com.velralix.android.csw.others.utils.BluetoothOffListener;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.ConnectionStatusListener;
import com.velralix.android.csw.others.utils.DensityUtils;
import com.velralix.android.csw.others.utils.EventPopup;
import com.velralix.android.csw.others.utils.GeocodeHelper;
import com.velralix.android.csw.others.utils.LocationCallback;
import com.velralix.android.csw.others.utils.LocationHelper;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.MapUtil;
import com.velralix.android.csw.others.utils.PlayerController;
import com.velralix.android.csw.others.utils.PreferenceUtils;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.others.utils.VibrateUtil;
import com.velralix.android.csw.service.pushservice.PushService;
import com.velralix.android.csw.service.updateservice.AppUpdateManager;
import com.velralix.android.csw.service.updateservice.UpdateFile;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.config.MapConfig;
import com.velralix.android.csw.ui.dialog.AlarmDlg;
import com.velralix.android.csw.ui.dialog.BabyInfoDialog;
import com.velralix.android.csw.ui.dialog.AvatarSourceDialog;
import com.velralix.android.csw.ui.dialog.WatchActionConfirmDialog;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.MenuDialog;
import com.velralix.android.csw.ui.dialog.CountdownDialog;
import com.velralix.android.csw.ui.dialog.TextInputDialog;
import com.velralix.android.csw.ui.dialog.PhonePadDialog;
import com.velralix.android.csw.ui.dialog.PicPickDialog;
import com.velralix.android.csw.ui.dialog.ScanBluetoothDlg;
import com.velralix.android.csw.ui.dialog.SwitchAccountDialog;
import com.velralix.android.csw.ui.dialog.TextInputDialog;
import com.velralix.android.csw.ui.dialog.TwoButtonDialog;
import com.velralix.android.csw.ui.selfview.galleryview.StateDisplayImageView;
import com.velralix.android.csw.wechat.bean.ChattingRoom;
import com.velralix.android.csw.wechat.bean.ChattingUser;
import com.velralix.android.csw.wechat.chat.ChatDatabase;
import com.velralix.android.csw.wechat.chat.XmppClient;
import com.velralix.android.csw.wechat.service.ProcessMessageService;
import com.velralix.android.csw.wechat.ui.ChatActivity;
import com.velralix.android.csw.wechat.util.JidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, AMap info-window adapter, location callback and Bluetooth
 * listener. initViews hands it to LocationHelper and initBluetooth hands it to BleManager, so
 * those interfaces must stay implemented.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter, LocationCallback,
		BluetoothOffListener, ConnectionStatusListener {
	private Button zoomInButton;
	private Button zoomOutButton;
	private MenuDialog menuDialog;
	private LinearLayout bottomBar;
	private LinearLayout panelLayout;
	private RadioGroup buttonGroup;
	private RadioButton locateButton;
	private RadioButton runButton;
	StateDisplayImageView unreadIcon;
	private RadioButton infoButton;
	private RadioButton settingsButton;
	private AnimationDrawable idleLocateDrawable;
	AnimationDrawable locatingDrawable;
	ImageView notifyIcon;
	private ImageView historyIcon;
	private LinearLayout drawerHandle;
	private GeocodeHelper overlayManager;
	private String defaultTitle;
	Dialog loadingDialog;
	private AnimationDrawable scanAnimation;
	private AlarmDlg alarmDialog;
	/**
	 * Holds the child's round portrait; showBanner replaces its children whenever a non-null
	 * bitmap arrives.
	 */
	private FrameLayout bannerContainer;
	CswApp app2;
	boolean resumed;
	private int statusBarHeight;
	boolean versionSupported;
	TextInputDialog inputDialog;
	CountdownDialog waitDialog;
	private EventPopup mapHelper;
	@ViewInject(R.id.drawer_layout)
	DrawerLayout drawerLayout;
	@ViewInject(R.id.iv_portrait)
	ImageView portraitView;
	@ViewInject(R.id.tv_username)
	private TextView nameText;
	@ViewInject(R.id.tv_userPhone)
	private TextView phoneText;
	@ViewInject(R.id.iv_new)
	ImageView updateBadge;
	@ViewInject(R.id.iv_new_event)
	private ImageView eventBadge;
	@ViewInject(R.id.tv_new)
	TextView versionText;
	@ViewInject(R.id.imv_bluetooth)
	private ImageView bluetoothIcon;
	@ViewInject(R.id.iv_settings)
	private ImageView eventIcon;
	TwoButtonDialog invitationDialog;
	ServiceConnection serviceConnection;
	private LocationHelper mapCallbacks;
	BleManager bluetoothHelper;
	ScanBluetoothDlg scanDlg;
	private TextView babyNameText;
	/**
	 * Six slots for the status row. Slot 0 comes from the layout and slots 1 to 5 are created in
	 * initViews; refreshBabyStatus fills them left to right and hides the rest.
	 */
	private ImageView[] statusIcons;
	private TextView stepText;
	private MapView mapView;
	private AMap aMap;
	private UiSettings uiSettings;
	Bitmap portraitBitmap;
	private Marker infoMarker;
	private MarkerOptions markerOptions;
	String tag2 = AppConfig.TAG_PREFIX + HomeActivity.class.getSimpleName();
	private int hintOffset = 0;
	private int hintOffsetY = 0;

	/**
	 * getInfoWindow parses marker titles. A title equal to selfMarkerTitle is the phone's own
	 * position. Child markers put babyMarkerTag as the first ';'-separated field, as in
	 * "2;<time>;GPS".
	 */
	private String selfMarkerTitle = "1";
	private String babyMarkerTag = "2";

	/**
	 * Vertical lift in dp applied to the info-window anchor point; at density 2.0 it becomes 106
	 * px.
	 */
	private int infoWindowOffsetDp = 53;
	/**
	 * Base spacing in pixels. Status icons get a left margin of twice it (10 px), and the menu
	 * dialog gets an x offset of four times it (20 px).
	 */
	private int iconSpacing = 5;
	/**
	 * Set from the current user in refreshBabyList and passed to AccountSetActivity; it stays -1
	 * until a user has loaded.
	 */
	private long currentUserId = -1;

	/**
	 * True only when initBluetooth ran on API 18 or higher. disconnectBand, refreshHome and
	 * showScanDialog check it before using band features.
	 */
	private boolean bluetoothSupported = false;
	/**
	 * Queue of invitations awaiting a decision; showNextInvitation takes them from the front, one
	 * per call.
	 */
	List<Invitation> pendingInvitations = new ArrayList<>();

	// Phone state
	int signalStrength = 0;
	int phoneType = TelephonyManager.PHONE_TYPE_NONE;
	private int simState = TelephonyManager.SIM_STATE_UNKNOWN;
	private PhoneStateListener phoneStateListener;

	private long lastBabyId = -1; // 前一次的宝贝
	/**
	 * Set in onSaveInstanceState and cleared in refreshHome, so showAlarm does not open the alarm
	 * fragment while the activity's state is saved.
	 */
	private boolean restoring = false;
	/**
	 * Allows one alarm dialog per loss. showAlarm clears it, and onBluetoothStatus sets it again
	 * on disconnected (0) or connected (2).
	 */
	private boolean alarmShown = true;

	/**
	 * X positions of the last press and release; dispatchTouchEvent compares them to detect a
	 * horizontal swipe over the child panel.
	 */
	int touchDownX = 0;
	int touchUpX = 0;

	/**
	 * Passed to each MenuDialog built in showMenuDialog, which reports its item clicks through it.
	 */
	private View.OnClickListener dialogClickListener = new HomeMenuClickListener(this);// 对话框click监听
	/**
	 * Registered in onCreate through registerHomeReceiver and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new HomeBroadcastReceiver(this);
	/**
	 * onCreate installs this as BusinessManager's callback handler, and uploadCellInfo passes it
	 * to sendLbsLocate for cell-based location replies.
	 */
	private Handler handler = new HomeHandler(this);

	/**
	 * Preference flag in the "CSW" store. When true, refreshHome shows the new-event badge;
	 * showActivityList sets it back to false.
	 */
	private static final String KEY_NEW_EVENT_POP = "new_event";
	private static final int SCAN_REQUEST = 101;

	/**
	 * Opens the running screen for the selected child. A selected id of -1 means no child and only
	 * shows a toast.
	 */
	private void openRunning() {
		if (BusinessManager.getSelectedBabyId() == -1) {
			TipUtil.showToast(this, getResources().getString(R.string.home_no_baby_selected), 2);
		} else {
			Intent intent = new Intent(this, RunningActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("BABY_ID", BusinessManager.getSelectedBabyId());
			startActivity(intent);
		}
	}

	// 刷新数据并重新显示当前baby的地图界面
	final void refreshMap() {
		// Clearing first removes old markers, circles and polygons, so fences and the current fix
		// are redrawn from scratch instead of stacking up.
		aMap.clear();
		drawFenceAreas(); // 显示所有围栏
		WatchState state = BusinessManager.getWatchStateCopy(BusinessManager.getSelectedBabyId());
		boolean hasLocation = false;
		if (state != null) {
			// A locate flag above zero means the state holds a fix, and drawBabyLocation centres
			// the camera on it. Without one, the camera falls back to MapConfig's default position
			// when that is set.
			if (state.getLocateFlag() > 0) {
				drawBabyLocation(state);
				hasLocation = true;
			}
		}
		if (!hasLocation) {
			if (MapConfig.defaultLatLng != null)
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapConfig.defaultLatLng,
						MapConfig.defaultZoom));
		}
	}

	private void showBabyInfo() {
		// Reads a copy of the selected child's record; onClick reaches this only after checking
		// the id is not -1.
		BabyInfor infor = BusinessManager.getBabyCopy(BusinessManager.getSelectedBabyId());
		BabyInfoDialog dialog = new BabyInfoDialog(HomeActivity.this, infor);
		dialog.show();
	}

	private void toggleDrawer() {
		// The drawer opens from the right edge; the settings handle and the hardware menu key both
		// toggle it through here.
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			drawerLayout.closeDrawer(Gravity.RIGHT);
		} else {
			drawerLayout.openDrawer(Gravity.RIGHT);
		}
	}

	private void showMenuDialog() {
		// The radio group height becomes the dialog's y offset, so with bottom-right gravity the
		// menu sits just above the navigation bar. lp.x is 20 px with the default spacing, and a
		// 0.30 dim lightly darkens the map behind.
		int heightOffset = buttonGroup.getHeight();
		// menuDialog holds the latest instance. The menu actions such as openFlower,
		// showTextDialog and showCallBackDialog dismiss it, so they are meant to run only after
		// this method has shown it.
		menuDialog = new MenuDialog(HomeActivity.this, dialogClickListener, heightOffset);
		Window dlgWindow = menuDialog.getWindow();
		WindowManager.LayoutParams lp = dlgWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;// 最后的值为X轴与Y轴的偏移量
		lp.x = iconSpacing * 4;
		lp.y = heightOffset;
		lp.dimAmount = 0.30f;

		dlgWindow.setAttributes(lp);
		menuDialog.show();
	}

	final void showNextInvitation() {
		// Takes the oldest pending invitation and shows it on the application's current top
		// activity, which may not be this one. The dialog cannot be cancelled, so refuse (button
		// 1) or accept (button 2) are the only ways out. HomeInviteCallback receives the
		// invitation itself. An empty queue does nothing.
		if (pendingInvitations != null && pendingInvitations.size() > 0) {

			final Invitation invitation = pendingInvitations.remove(0);

			LogUtils.error("showInvitation", invitation.babyPhone);
			CswApp cswApp = (CswApp) HomeActivity.this.getApplication();
			invitationDialog = new TwoButtonDialog((Context) (cswApp.getTopActivity().get()));
			invitationDialog.setCancelable(false);
			invitationDialog.setContent(getString(R.string.invitation_title), String.format(
					getString(R.string.invitation_content), invitation.inviterPhone, invitation.babyPhone));
			invitationDialog.setButtonText(1, getString(R.string.invitation_refuse));
			invitationDialog.setButtonText(2, getString(R.string.invitation_accept));
			invitationDialog.show();
			invitationDialog.setCallback(new HomeInviteCallback(this, invitation));
		}
	}

	// 打开宝贝皮肤设置界面
	final void openBabySkin() {
		// ClickThrottle drops rapid repeat taps so the skin screen is not started twice.
		if (!ClickThrottle.isThrottled()) {
			menuDialog.dismiss();
			Intent intent = new Intent(HomeActivity.this, BabySkinActivity.class);
			intent.putExtra("baby_id", BusinessManager.getSelectedBabyId());
			startActivity(intent);
		}
	}

	final void showTextDialog() {
		// The menu closes before the text dialog opens; WatchTextCallback receives the entered
		// text, and sendText is the sender for text to the selected watch.
		menuDialog.dismiss();
		TextInputDialog dlg = new TextInputDialog(HomeActivity.this);
		dlg.show();
		dlg.setResultListener(new WatchTextCallback(this));
	}

	private void openChat() {
		// The chat button can be pressed before any menu has been built, so menuDialog may still
		// be null here.
		if (menuDialog != null) {
			menuDialog.dismiss();
		}
		LogUtils.error("showWechat", "showWechat");
		startActivity(new Intent(this, ChatActivity.class));
	}

	final void showAgentCallDialog() {
		menuDialog.dismiss();
		// The number typed into the phone pad goes to HomePhoneCallback.
		PhonePadDialog dialog = new PhonePadDialog(HomeActivity.this,
				getString(R.string.agent_call), getString(R.string.agent_call_hint));
		dialog.show();
		dialog.setCallback(new HomePhoneCallback(this));
	}

	// 打开送花界面
	final void openFlower() {
		menuDialog.dismiss();
		Intent intent = new Intent(HomeActivity.this, FlowerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("BABY_ID", BusinessManager.getSelectedBabyId());
		startActivity(intent);
	}

	final void showCallBackDialog() {
		menuDialog.dismiss();
		// Uses confirmation dialog mode 2; the silent variant uses mode 1 and showLocateNowDialog
		// uses mode 0.
		WatchActionConfirmDialog dlg = new WatchActionConfirmDialog(HomeActivity.this, 2);
		dlg.show();
		dlg.setResultListener(new CallBackConfirmCallback(this));
	}

	final void requestCallBack() {
		// Both call-back requests go through switchCallBack for the selected child and differ only
		// in the final flag: false here, true in requestSilentCallBack. ResultHandler gets no
		// loading dialog, so there is none to dismiss.
		ResultHandler.handleResult(HomeActivity.this, HomeActivity.this, null, BusinessManager.switchCallBack(
				new HomeUpdateHandler(this), BusinessManager.getSelectedBabyId(), false));
	}

	final void requestSilentCallBack() {
		ResultHandler.handleResult(HomeActivity.this, HomeActivity.this, null,
				BusinessManager.switchCallBack(new HomeUpdateHandler(this), BusinessManager.getSelectedBabyId(), true));
	}

	final void showSilentCallBackDialog() {
		menuDialog.dismiss();
		WatchActionConfirmDialog dlg = new WatchActionConfirmDialog(HomeActivity.this, 1);
		dlg.show();
		dlg.setResultListener(new SilentCallBackConfirmCallback(this));
	}

	final void installUpdate() {
		// Hands the downloaded package at UpdateFile.apkFile to the system installer through
		// ACTION_VIEW with the Android package MIME type.
		Uri uri = Uri.fromFile(UpdateFile.apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	final boolean hasUnreadMessages() {
		// Checks group rooms first, then private chats, and stops at the first conversation with
		// unread messages. Each id is looked up with its domain stripped. A null list from
		// XmppClient is skipped, so if neither list is available the result is false.
		ChattingRoom[] chattingRooms = XmppClient.getInstance().getRooms();
		ChattingUser[] chattingUsers = XmppClient.getInstance().getUsers();
		LogUtils.error("hasUnread", "chattingRooms:"
				+ (chattingRooms == null ? "null" : chattingRooms.length)
				+ " chattingUsers:" + (chattingUsers == null ? "null" : chattingUsers.length));
		if (chattingRooms != null) {
			for (ChattingRoom room : chattingRooms) {
				if (ChatDatabase.getInstance(HomeActivity.this)
						.hasUnreadMessages(JidUtils.stripDomain(room.roomname), "group")) {
					return true;
				}
			}
		}
		if (chattingUsers != null) {
			for (ChattingUser user : chattingUsers) {
				if (ChatDatabase.getInstance(HomeActivity.this)
						.hasUnreadMessages(JidUtils.stripDomain(user.jid), "private")) {
					return true;
				}
			}
		}
		LogUtils.error("hasUnread", "chattingRooms:" + (chattingRooms == null ? "null" : chattingRooms.length)
				+ " chattingUsers:" + (chattingUsers == null ? "null" : chattingUsers.length));
		return false;
	}

	final void startLocatingAnim() {
		// Swaps the locate button's top drawable for the animated one and changes the label;
		// stopLocatingAnim reverses both.
		locateButton.setCompoundDrawables(null, locatingDrawable, null, null);

		locatingDrawable.start();
		locateButton.setText(getString(R.string.home_locating));

	}

	final void stopLocatingAnim() {
		locatingDrawable.stop();
		// Rewinds the idle animation to its first frame before it is shown again.
		idleLocateDrawable.selectDrawable(0);
		locateButton.setCompoundDrawables(null, idleLocateDrawable, null, null);

		locateButton.setText(getString(R.string.home_locate));
	}

	private void drawFenceAreas() {
		// Draws only fences that raise an entry or exit notice; other listed fences are skipped. A
		// null or empty id list draws nothing.
		long[] idArray = BusinessManager.getBabyEFListOf(BusinessManager.getSelectedBabyId());
		if (idArray != null && idArray.length != 0) {
			for (int h = 0; h < idArray.length; h++) {
				EFArea area = BusinessManager.getEFArea(idArray[h]);
				if (area != null && (area.isInNotice() || area.isOutNotice())) {
					PolygonOptions polygon = new PolygonOptions()
							.addAll(area.getLstLatLng())
							.strokeColor(MapConfig.fenceStrokeColor)
							.strokeWidth(1)
							.fillColor(MapConfig.fenceFillColor);
					aMap.addPolygon(polygon);
				}
			}
		}
	}

	// 注销
	final void logout() {
		// Closes every other activity, starts login carrying the stored user id when one exists,
		// then finishes this screen, so the login screen ends up alone.
		app2.finishAllExceptHome();
		Intent intent = new Intent(this, LoginActivity.class);
		if (!StringUtils.isBlank(CswDataFacade.getUserId())) {
			intent.putExtra("OLD_USER", CswDataFacade.getUserId()); // 传递登录的用户id
		}
		startActivity(intent);
		finish();
	}

	private void listenPhoneState() {
		// Records the phone type and SIM state. Without a SIM no signal listener is registered,
		// and onLocation then skips cell uploads as well. onDestroy removes the listener with
		// LISTEN_NONE.
		TelephonyManager phoneMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneType = phoneMgr.getPhoneType();
		simState = phoneMgr.getSimState();
		if (simState != TelephonyManager.SIM_STATE_ABSENT) {
			phoneStateListener = new SignalStrengthListener(this);
			phoneMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	}

	// 刷新当前宝贝的头像、名字和状态图标
	void refreshBabyStatus(long curId) {

		// An id of zero or less, or an unknown child, clears the name, hides all status icons and
		// the step count, and stops the locating animation. Otherwise a locate_time above zero
		// starts the locating animation, and zero stops it if it is running.
		BabyInfor curBaby = null;
		if (curId > 0) {
			curBaby = BusinessManager.getBabyCopy(curId);
		}
		if (curBaby == null) {
			babyNameText.setText("");
			for (int i = 0; i < 6; i++) {
				statusIcons[i].setVisibility(View.GONE);
			}
			stepText.setVisibility(View.GONE);
			if (locatingDrawable != null) {
				stopLocatingAnim();
			}
		} else {
			if (locatingDrawable != null) {
				if (curBaby.locate_time <= 0 && locatingDrawable.isRunning()) {
					stopLocatingAnim();
				} else if (curBaby.locate_time > 0) {
					startLocatingAnim();
				}
			}

			setPortrait(BitmapUtils.toCircle(curBaby.getFaceImage(HomeActivity.this)));// 切换头像
			babyNameText.setText(curBaby.getBabyTitle());
			babyNameText.setClickable(true);
			babyNameText.setOnClickListener(new HomeViewClickListener(this));
			WatchState status = BusinessManager.getWatchStateCopy(curId);
			WatchParam param = BusinessManager.getWatchParamCopy(curId);
			boolean hide = true;
			// visibleCount ends as the number of slots shown. Example: online, wear check on,
			// fence set, band worn and step counting on fills slots 0 to 5 with online, battery,
			// wear, fence, band and steps, for a count of 6. With wear check off the count drops
			// to 2 first, so the fence icon lands in slot 2.
			int visibleCount = 3; // 正在显示的图标个数
			if (status != null) {
				// Flags 0 and 1 show the offline icon and flag 3 shows the unknown icon, each
				// alone in slot 0. Flag 2 builds the full row. Any other flag, like a null state,
				// shows no icons.
				switch (status.onlineFlag) {
				case 0:
				case 1:
					statusIcons[0].setImageResource(R.drawable.status_offline);
					visibleCount = 1;
					break;

				case 2:
					statusIcons[0].setImageResource(R.drawable.status_online);
					drawBatteryIcon(statusIcons[1], status.battery, status.chargeState()); // 电量

					if (param.isWearCheckOn()) {
						// 戴表状态
						if (status.wearState()) { // 戴表
							statusIcons[2].setImageResource(R.drawable.status_wear);
						} else { // 摘表
							statusIcons[2].setImageResource(R.drawable.status_unwear);
						}
					} else {
						visibleCount = 2;
					}

					// A fence state code of 1 adds the fence icon in the next free slot.
					if (1 == BusinessManager.getEFAreaStateCode(curId)) { // 设置了安全区域
						statusIcons[visibleCount].setImageResource(R.drawable.status_fence);
						visibleCount++;
					}

					if (status.blueState()) { // 带了蓝牙手环
						statusIcons[visibleCount].setImageResource(R.drawable.status_bluetooth);
						visibleCount++;
					}

					// 刷新步数
					if (status.stepOnState()) {
						statusIcons[visibleCount].setImageResource(R.drawable.status_step);
						stepText.setVisibility(View.VISIBLE);
						stepText.setText("(" + status.stepToday + ")");
						visibleCount++;
					} else {
						stepText.setVisibility(View.GONE);
					}
					hide = false;
					break;

				case 3:
					statusIcons[0].setImageResource(R.drawable.status_unknown);
					visibleCount = 1;
					break;

				default:
					visibleCount = 0;
					hide = false;
					break;
				}
			} else {
				visibleCount = 0;
				hide = false;
			}

			// 利用for循环来显示和隐藏图标
			for (int i = 0; i < 6; i++) {
				if (i < visibleCount) {
					statusIcons[i].setVisibility(View.VISIBLE);
				} else {
					statusIcons[i].setVisibility(View.GONE);
				}
			}

			// For the offline and unknown states, hideOtherStatus also hides the step count, which
			// those branches did not touch.
			if (hide) {
				hideOtherStatus(0);
			}
		}

	}

	private void setPortrait(Bitmap portrait) {
		// Scales the portrait to the offset_60 dimension, rounds it again after scaling, and
		// passes it to showBanner.
		int pxPortraitSize = (int) getResources().getDimension(R.dimen.offset_60);
		showBanner(BitmapUtils.toCircle(BitmapUtils.scaleBitmap(portrait, pxPortraitSize, pxPortraitSize)));
	}

	private void initViews(Bundle savedInstanceState) {
		bannerContainer = (FrameLayout) findViewById(R.id.framelay_protrait);
		bottomBar = (LinearLayout) findViewById(R.id.lay_top_title);
		scanAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.bluetooth_scan_anim);
		babyNameText = (TextView) findViewById(R.id.tv_home_user_name);
		statusIcons = new ImageView[6];
		statusIcons[0] = (ImageView) findViewById(R.id.iv_home_watch_status0);
		statusIcons[0].setClickable(true);
		statusIcons[0].setOnClickListener(new HomeActionClickListener(this));
		LinearLayout containerLayout = (LinearLayout) findViewById(R.id.lay_home_watch_status);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iconParams.setMargins(iconSpacing * 2, 0, 0, 0);
		for (int i = 1; i < 6; i++) {
			statusIcons[i] = new ImageView(this);
			statusIcons[i].setLayoutParams(iconParams);
			statusIcons[i].setClickable(true);
			statusIcons[i].setOnClickListener(new HomeBackClickListener(this));

			containerLayout.addView(statusIcons[i]);

		}
		stepText = new TextView(this);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 0, 0, 0);
		stepText.setLayoutParams(llp);
		stepText.getPaint().setFakeBoldText(true);
		stepText.setTextColor(getResources().getColor(R.color.title_green));
		containerLayout.addView(stepText);

		panelLayout = (LinearLayout) findViewById(R.id.lay_title_users);
		drawerHandle = (LinearLayout) findViewById(R.id.lay_home_settings);
		mapView = (MapView) findViewById(R.id.mapView_amap);
		mapView.onCreate(savedInstanceState);

		if (aMap == null) {
			aMap = mapView.getMap();
		}
		uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setCompassEnabled(true);
		MapUtil.hideZoomControls(mapView);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(MapConfig.defaultZoom));

		boolean isCompassEnabled = aMap.getUiSettings().isCompassEnabled();
		if (isCompassEnabled == false) {
			aMap.getUiSettings().setCompassEnabled(!isCompassEnabled);
		}

		zoomInButton = (Button) findViewById(R.id.btn_home_fangda_area);
		zoomOutButton = (Button) findViewById(R.id.btn_home_suoxiao_area);
		notifyIcon = (ImageView) findViewById(R.id.btn_message);
		historyIcon = (ImageView) findViewById(R.id.btn_history);
		buttonGroup = (RadioGroup) findViewById(R.id.rg_home_navi);
		locateButton = (RadioButton) findViewById(R.id.rbtn_navi_location);
		runButton = (RadioButton) findViewById(R.id.rbtn_navi_sport);
		unreadIcon = (StateDisplayImageView) findViewById(R.id.rbtn_navi_wechat);
		unreadIcon.setBadgeOffset(DensityUtils.dip2px(this, 27.0F), DensityUtils.dip2px(this, 5.0F));
		infoButton = (RadioButton) findViewById(R.id.rbtn_navi_call);
		settingsButton = (RadioButton) findViewById(R.id.rbtn_navi_more);
		idleLocateDrawable = (AnimationDrawable) locateButton.getCompoundDrawables()[1];
		locatingDrawable = (AnimationDrawable) locateButton.getCompoundDrawables()[3];
		locateButton.setCompoundDrawables(null, idleLocateDrawable, null, null);
		scanDlg = new ScanBluetoothDlg();
		scanDlg.setAutoScan(false);
		alarmDialog = new AlarmDlg();
		// listening phone signal strength
		listenPhoneState();

		mapCallbacks = new LocationHelper(aMap, this);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			bluetoothIcon.setVisibility(View.GONE);
		}
	}

	private void drawBatteryIcon(ImageView batstatus, int battery, boolean charging) {

		// Charging shows a fixed icon. Otherwise the battery art (the low version at 20 or below)
		// is copied to a mutable bitmap, a bar proportional to the level is filled, and the
		// percentage is drawn centred on it. Coordinates are written for density 1.5 and scaled by
		// scale / 1.5.
		if (charging) {
			batstatus.setImageResource(R.drawable.status_charging);
		} else {
			Resources resource = getApplicationContext().getResources();
			float scale = resource.getDisplayMetrics().density;// 获得目标设备的显示密度
			Bitmap batIcon;
			if (battery <= 20) {
				batIcon = BitmapFactory.decodeResource(resource, R.drawable.battery_low);
			} else {
				batIcon = BitmapFactory.decodeResource(resource, R.drawable.battery_normal);
			}

			Bitmap.Config config = batIcon.getConfig();

			// decodeResource can return a bitmap with no config, so ARGB_8888 is used then.
			// Copying with true gives a mutable bitmap the Canvas can draw on.
			if (config == null) {
				config = Bitmap.Config.ARGB_8888;
			}
			Bitmap bitmap = batIcon.copy(config, true);
			Canvas c = new Canvas(bitmap);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// At density 1.5 this gives a 12 px text size.
			int textSize = (int) (8 * scale);
			paint.setTextSize(textSize);// 字体大小

			String number = battery + "%";
			Rect bounds = new Rect();
			paint.getTextBounds(number, 0, number.length(), bounds);
			// Centres the text horizontally; top is the baseline, set half the text height below
			// the middle.
			int left = (bitmap.getWidth() - bounds.width()) / 2;
			int top = bitmap.getHeight() / 2 + bounds.height() / 2;

			// 电量条的右边界按电量比例计算
			int right = (int) (34.0 * scale / 1.5);
			if (battery != 100)
				right = (int) (34.0 * scale / 1.5 * battery / 100.0) + (int) (3.0 * scale / 1.5);

			if (battery <= 20) {
				paint.setColor(this.getResources().getColor(R.color.battery_charge_red));
			} else {
				paint.setColor(this.getResources().getColor(R.color.battery_charge_blue));
			}
			// The bar spans y 7 to 24 at density 1.5; it is red at 20 or below and blue above.
			c.drawRect((int) (3.0 * scale / 1.5), (int) (7.0 * scale / 1.5), right, (int) (24.0 * scale / 1.5), paint);
			// The text uses a darker shade of the bar colour so it stands out against it.
			if (battery <= 20) {
				paint.setColor(Color.rgb(148, 23, 28));
			} else {
				paint.setColor(Color.rgb(16, 91, 134));
			}
			c.drawText(number, left, top, paint);
			// 显示图片
			batstatus.setImageBitmap(bitmap);
			// The decoded source is recycled once the copy is set; only the copy stays on screen.
			if (batIcon != null) {
				batIcon.recycle();
			}

		}
	}

	void openRelation(Invitation invitation) {
		// A child-creation guide on top is finished first so the relation screen replaces it. An
		// IMEI is sent when the invitation has one; otherwise the child's phone is sent. BABY_ID
		// -1 marks a child that does not exist yet.
		CswApp cswApp = (CswApp) HomeActivity.this.getApplication();
		Activity topActivity = cswApp.getTopActivity().get();
		if (topActivity instanceof CreateBabyGuideActivity) {
			topActivity.finish();
		}
		Intent intent = new Intent(this, BabyRelationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (TextUtils.isEmpty(invitation.imei)) {
			intent.putExtra("CREATE_BABY_TEL", invitation.babyPhone);
		} else {
			intent.putExtra("CREATE_BABY_IMEI", invitation.imei);
		}
		intent.putExtra("BABY_ID", -1L);
		startActivity(intent);
	}

	private void drawBabyLocation(WatchState watchStatus) {
		int locatedata_ret = watchStatus.getLocateFlag();
		// Only locate flags 1 and 2 are drawn. Coordinates arrive as integer millionths of a
		// degree, so 39904200 becomes 39.9042.
		if (locatedata_ret == 1 || locatedata_ret == 2) {
			Double coordinate_lat = watchStatus.getLatitude() / 1E6;
			Double coordinate_lng = watchStatus.getLongitude() / 1E6;
			LogUtils.error(tag2, "showBabyLocation:" + watchStatus.getLatitude() + "---" + watchStatus.getLongitude());
			LogUtils.error(tag2, "showBabyLocation:" + coordinate_lat + "---" + coordinate_lng);

			String locateTime = watchStatus.getLocateTime();
			int precision = watchStatus.getPrecision();

			BitmapDescriptor label_icon = null;
			// Large marker art is used when BusinessManager reports a density above 1.0. Within
			// each size, flags 0, 1 and 3 get the offline marker and any other flag gets the
			// online one.
			if (BusinessManager.getDensity() > 1.0f) {
				switch (watchStatus.onlineFlag) {
				case 0:
				case 1:
				case 3: { // offline 关机
					label_icon = BitmapDescriptorFactory.fromResource(R.drawable.baby_marker_offline_large);
				}
					break;
				default: // online
					label_icon = BitmapDescriptorFactory.fromResource(R.drawable.baby_marker_online_large);
				}
			} else {
				switch (watchStatus.onlineFlag) {
				case 0:
				case 1:
				case 3: { // offline 关机
					label_icon = BitmapDescriptorFactory.fromResource(R.drawable.baby_marker_offline);
				}
					break;
				default: // online
					label_icon = BitmapDescriptorFactory.fromResource(R.drawable.baby_marker_online);
				}
			}

			LatLng ll = new LatLng(coordinate_lat, coordinate_lng);
			markerOptions = new MarkerOptions().position(ll).icon(label_icon);
			// Flag 1 is titled GPS and flag 2 LBS; getInfoWindow splits these three ';' fields to
			// show the method and time.
			if (locatedata_ret == 1) {
				markerOptions.title(babyMarkerTag + ";" + locateTime + ";" + "GPS");
			} else {
				// LBS fixes with a precision of 50 or more get an accuracy circle whose radius is
				// the precision; smaller values show only the marker.
				if (precision >= 50) {
					LatLng iconcodll = new LatLng(coordinate_lat, coordinate_lng);
					CircleOptions circle = new CircleOptions().fillColor(MapConfig.circleFillColor)
							.center(iconcodll).strokeColor(MapConfig.circleStrokeColor).strokeWidth(1)
							.radius(precision);
					aMap.addCircle(circle);
				}

				markerOptions.title(babyMarkerTag + ";" + locateTime + ";" + "LBS");
			}

			aMap.addMarker(markerOptions);

			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, MapConfig.defaultZoom));
		}
	}

	private void showAlarm(String name) {
		// Opens the band-lost alarm only when it is not already showing, state is not being saved,
		// and no alarm has been shown since the last connect or disconnect. The child's name goes
		// in as the "baby" argument.
		if (!alarmDialog.isShowing && !restoring && alarmShown) {
			if (alarmDialog == null) {
				alarmDialog = new AlarmDlg();
			}
			Bundle args = new Bundle();
			args.putString("baby", name);
			alarmDialog.setArguments(args);
			alarmDialog.showIfNotShowing(getSupportFragmentManager(), "AlarmDlg");
			alarmShown = false;

		}
	}

	private void selectBabyFromIds(long[] ids) {
		// Clears the pattern-login-shown flag, then picks the first child when none is selected.
		// ids must be non-empty, which showBabyOrGuide checks before calling.
		if (app2.isPatternLoginShown()) {
			((CswApp) getApplication()).setPatternLoginShown(false);
		}
		if (BusinessManager.getSelectedBabyId() == -1) {
			BusinessManager.setSelectedBabyId(ids[0]);
		}
		refreshBabyStatus(BusinessManager.getSelectedBabyId());
	}

	private void uploadCellInfo(int lat1, int lng1, int acc, boolean usedInNavi) {

		// Gathers the operator code, the serving and neighbouring cells and the visible Wi-Fi
		// access points. It sends them with the phone's own fix to BusinessManager.sendLbsLocate,
		// and replies arrive on handler. If the operator code is shorter than four characters,
		// nothing is sent.
		int wifi_range_total;
		WifiInfor[] wifiinfo;
		StringBuilder wifinamesb = new StringBuilder();
		int mcc, mnc;

		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		String numeric = telManager.getNetworkOperator();
		if (numeric == null || numeric.length() < 4) {
			return;
		}
		// The operator string is the MCC (first three digits) followed by the MNC: "123456" gives
		// mcc 123 and mnc 456.
		mcc = Integer.valueOf(numeric.substring(0, 3)); // 取出MCC
		mnc = Integer.valueOf(numeric.substring(3)); // 取出MNC

		BaseStationInfor cellinfo_current = new BaseStationInfor();

		// Get current cell info.
		CellLocation cellLocation = telManager.getCellLocation();
		// GSM cells supply LAC and cell id. CDMA cells put the network id in lac and the base
		// station id divided by 16 in cell. Any other location type leaves the defaults.
		if (cellLocation instanceof GsmCellLocation) {
			GsmCellLocation location = (GsmCellLocation) cellLocation;
			cellinfo_current.lac = location.getLac();
			cellinfo_current.cell = location.getCid();
			cellinfo_current.rssi = Math.abs(signalStrength);
		} else if (cellLocation instanceof CdmaCellLocation) {
			CdmaCellLocation location = (CdmaCellLocation) cellLocation;
			cellinfo_current.lac = location.getNetworkId();
			cellinfo_current.cell = location.getBaseStationId() / 16;
			cellinfo_current.rssi = Math.abs(signalStrength);
		}

		List<NeighboringCellInfo> NCL = telManager.getNeighboringCellInfo();
		// Slot 0 holds the serving cell and slots 1 to n hold the neighbours, so three neighbours
		// give an array of 4.
		BaseStationInfor[] cellinfo = new BaseStationInfor[NCL.size() + 1];

		if (NCL.size() != 0) {

			for (int h = 0; h < NCL.size(); h++) {
				cellinfo[h + 1] = new BaseStationInfor();
				cellinfo[h + 1].lac = NCL.get(h).getLac();
				cellinfo[h + 1].cell = NCL.get(h).getCid();
				cellinfo[h + 1].rssi = Math.abs(NCL.get(h).getRssi());
			}
		}
		cellinfo[0] = cellinfo_current;
		// Get current mac info.
		WifiManager Wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> mygList = (ArrayList<ScanResult>) Wifi.getScanResults();

		// SSIDs are joined with ';' and no trailing separator, as in "A;B;C". Each entry keeps the
		// absolute signal level and the BSSID with its colons removed.
		if (mygList.size() != 0) {
			wifi_range_total = (mygList.size());
			wifiinfo = new WifiInfor[wifi_range_total];
			for (int j = 0; j < wifi_range_total; j++) {
				if (j == (wifi_range_total - 1)) {
					wifinamesb.append(mygList.get(j).SSID);
				} else {
					wifinamesb.append(mygList.get(j).SSID);
					wifinamesb.append(";");
				}
				wifiinfo[j] = new WifiInfor();
				wifiinfo[j].signal = Math.abs(mygList.get(j).level);
				wifiinfo[j].mac = stripColons(mygList.get(j).BSSID);
			}
		} else {
			wifi_range_total = 0;
			wifiinfo = new WifiInfor[0];
		}

		BusinessManager.sendLbsLocate(handler, usedInNavi, lat1, lng1, acc, mcc, mnc, 255, cellinfo.length, cellinfo,
				wifi_range_total, wifiinfo, wifinamesb.toString());

	}

	private void showBanner(Bitmap bitmap) {
		// Adds a fresh wrap-content image view; earlier children are removed only when the bitmap
		// is non-null.
		ImageView bannerView = new ImageView(this);
		bannerView.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
		bannerView.setPadding(0, 0, 0, 0);
		bannerView.setImageBitmap(bitmap);
		if (bitmap != null) {
			bannerContainer.removeAllViews();
		}
		bannerContainer.addView(bannerView);
	}

	// 系统版本至少为 4.1
	private boolean isSupportedOs(String version) {
		// Returns true for major versions above 4, or for 4.x where the digit after "4." is at
		// least 1. For example, "4.4.2" and "5.0" give true and "4.0.3" gives false.
		int major = Integer.parseInt(version.split("\\.")[0]);
		return major > 4 || (major == 4 && Integer.parseInt(version.substring(2, 3)) >= 1);
	}

	private void hideOtherStatus(int iconIndex) {

		// Hides every status icon except the given index, and also hides the step count.
		for (int i = 0; i < 6; i++) {
			if (i != iconIndex)
				statusIcons[i].setVisibility(View.GONE);
		}
		stepText.setVisibility(View.GONE);
	}

	void sendText(String text) {
		// Sends the text to the selected watch; replies go to a new HomeUpdateHandler.
		ResultHandler.handleResult(this, HomeActivity.this, null,
				BusinessManager.sendTextToWatch(new HomeUpdateHandler(this), BusinessManager.getSelectedBabyId(), text));

	}

	// 蓝牙状态
	void onBluetoothStatus(int status) {
		// Statuses 0 and 2 set the disconnected or connected icon and re-arm alarmShown. If the
		// scan animation was running, they first stop it along with the vibration, the alarm sound
		// and any resumed alarm dialog. Status 3 shows the animated icon; unless the scan dialog
		// is visible, it also vibrates, plays the alarm and opens the alarm dialog. Other values
		// do nothing.
		switch (status) {
			case 0: // 蓝牙断开
				if (scanAnimation.isRunning()) {
					scanAnimation.stop();
					VibrateUtil.cancel();
					AlarmPlayer.getInstance().stop();
					if (alarmDialog != null && alarmDialog.isResumed()) {
						alarmDialog.dismissDialog();
					}
				}
				bluetoothIcon.setImageResource(R.drawable.bluetooth_disconnected);
				alarmShown = true;
				break;
			case 2: // 蓝牙正常
				bluetoothIcon.setImageResource(R.drawable.bluetooth_connected);
				if (scanAnimation.isRunning()) {
					scanAnimation.stop();
					VibrateUtil.cancel();
					AlarmPlayer.getInstance().stop();
					if (alarmDialog != null && alarmDialog.isResumed()) {
						alarmDialog.dismissDialog();
					}

				}
				alarmShown = true;
				break;
			case 3: // 蓝牙断开提示
				bluetoothIcon.setImageDrawable(scanAnimation);
				scanAnimation.start();
				if (!scanDlg.isVisible()) {
					// The name comes from BleManager.targetBabyId, the child whose band is
					// followed, which may differ from the selected one. An unknown child gives an
					// empty name.
					BabyInfor baby = BusinessManager.getBabyCopy(BleManager.targetBabyId);
					String name = baby == null ? "" : baby.name;
					VibrateUtil.vibrate(HomeActivity.this);
					AlarmPlayer.getInstance().play(HomeActivity.this);
					LogUtils.error("lost", "检测到蓝牙断开");
					if (alarmDialog == null) {
						alarmDialog = new AlarmDlg();
					}

					showAlarm(name);
				}
				break;
			default:
				break;
		}
	}

	void requestBabyDetail(String text) {
		// Shows a loading dialog and sends an agent call with the text for the selected child. The
		// dialog is closed here only when handleResult returns a negative value; otherwise it
		// stays open.
		loadingDialog = LoadingDialogs.createLoadingDialog(HomeActivity.this);
		loadingDialog.show();
		if (ResultHandler.handleResult(HomeActivity.this, HomeActivity.this, null,
				BusinessManager.sendAgentCall(new HomeUpdateHandler(this), BusinessManager.getSelectedBabyId(), text)) < 0) {
			loadingDialog.dismiss();
		}
	}

	private String stripColons(String mac_str) {
		// "AA:BB:CC" becomes "AABBCC".
		String result = "";
		String[] arrays = mac_str.split(":");

		for (int i = 0; i < arrays.length; i++) {
			result += arrays[i];
		}

		return result;
	}

	/**
	 * flag = 0 selects the previous baby, flag = 1 the next one
	 */
	private void switchBaby(int flag) {
		// Does nothing with fewer than two children. The selection wraps around: with three ids
		// and the current one at index 0, next goes to index 1 and previous goes to (0 - 1 + 3) %
		// 3 = 2. If the current id is not found, index 0 is assumed. The new id is saved through
		// CswDataFacade before refreshHome, which reads it back as the last child.
		long[] ids = BusinessManager.getBabyIds();

		if (ids.length > 1) {
			long current = BusinessManager.getSelectedBabyId();
			int curIndex = 0;
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] == current) {
					curIndex = i;
				}
			}
			if (flag == 1) {
				current = ids[(curIndex + 1) % ids.length];
				BusinessManager.setSelectedBabyId(current);
			} else if (flag == 0) {
				current = ids[(curIndex - 1 + ids.length) % ids.length];
				BusinessManager.setSelectedBabyId(current);
			}
			CswDataFacade.setBabyId(BusinessManager.getSelectedBabyId());
			refreshHome();
		}

	}

	final void refreshHome() {
		LogUtils.error("resume", "resume");
		// The chat icon's unread badge reflects hasUnreadMessages.
		unreadIcon.setShowUnread(hasUnreadMessages());

		if (CswDataFacade.hasUser(BusinessManager.getCurrentUserId())) {
			notifyIcon.setImageResource(R.drawable.home_notify);
		} else {
			notifyIcon.setImageResource(R.drawable.home_notify_empty);
		}
		if (mapView != null) {
			// The map is resumed here because refreshHome runs from onResume as well as after a
			// child switch.
			mapView.onResume();
			uiSettings.setScaleControlsEnabled(true);
		}

		Rect r = new Rect();
		// The top of the visible frame gives the status bar height, which dispatchTouchEvent
		// subtracts from touch Y.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		statusBarHeight = r.top;

		// 记录上次的宝贝ID
		long lastId = CswDataFacade.getBabyId();
		boolean existsInList = false; // 判断保存的baby ID是否存在于当前宝贝列表中

		if (BusinessManager.getBabyIds() != null) {
			long[] ids = BusinessManager.getBabyIds();
			for (long id : ids) {
				if (lastId == id && BusinessManager.getBabyCopy(lastId) != null) {
					BusinessManager.setSelectedBabyId(lastId);
					existsInList = true;
					break;
				}
			}
		}
		if (!existsInList && BusinessManager.getBabyIds() != null) {
			BusinessManager.setSelectedBabyId(BusinessManager.getBabyIds()[0]);
		}

		resumed = true;

		// 刷新宝贝列表
		if (BusinessManager.isLoggedIn() && !app2.isExiting()) {
			Handler h = new Handler();
			h.post(new HomeRefreshTask(this));
		}

		restoring = false;

		// The band icon appears only when both the watch and the phone support BLE. If the
		// followed child is the selected one, connection state 2 or 3 is replayed through
		// onBluetoothStatus; any other case shows as disconnected.
		if (BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId()) != null
				&& BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId()).isBTSupported()
				&& bluetoothSupported) {
			bluetoothIcon.setVisibility(View.VISIBLE);
			if (BleManager.targetBabyId == BusinessManager.getSelectedBabyId()) {
				if (bluetoothHelper.getConnectionState() == 2) {
					onBluetoothStatus(2);
				} else if (bluetoothHelper.getConnectionState() == 3) {
					onBluetoothStatus(3);
				} else {
					onBluetoothStatus(0);
				}
			} else {
				onBluetoothStatus(0);
			}
		} else {
			bluetoothIcon.setVisibility(View.GONE);
		}
		// The new-event badge and icon follow the KEY_NEW_EVENT_POP preference.
		if (PreferenceUtils.getBoolean(this, KEY_NEW_EVENT_POP, false, "CSW")) {
			eventBadge.setVisibility(View.VISIBLE);
			eventIcon.setImageResource(R.drawable.event_icon_new);
		} else {
			eventBadge.setVisibility(View.INVISIBLE);
			eventIcon.setImageResource(R.drawable.event_icon);
		}

	}

	final void refreshBabyList() {
		// Fills the drawer name and phone from the current user, skipping empty values. An account
		// change clears the selected child and the map. If a pattern login is also pending and the
		// user is verified, PatternLoginActivity opens. By the end of this branch accountChanged
		// is always false.
		UserInfor user = BusinessManager.getCurrentUser();

		// 显示对应用户的姓名、电话
		if (user != null) {

			currentUserId = user.ID;

			if (!TextUtils.isEmpty(user.name)) {
				nameText.setText(user.name);
			}

			if (!TextUtils.isEmpty(user.phone)) {
				phoneText.setText(user.phone);
			}

			if (MapConfig.accountChanged) {
				BusinessManager.setSelectedBabyId(-1);
				aMap.clear();
			}

			if (MapConfig.patternLoginPending && MapConfig.accountChanged && BusinessManager.isVerified()) {
				MapConfig.patternLoginPending = false;
				MapConfig.accountChanged = false;
				Intent intent = new Intent(HomeActivity.this, PatternLoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			LogUtils.error(tag2, "当前用户电话: " + user.phone + " 当前用户ID: " + currentUserId);

			if (app2.isInitialized()) {
				app2.setInitialized(false);
				MapConfig.accountChanged = false;
			}

			if (MapConfig.accountChanged) {
				MapConfig.accountChanged = false;
			}

		} else {

			LogUtils.error(tag2, "####### 当前用户电话为空 ########");

		}
	}

	final void showBabyOrGuide() {
		// With at least one child, selects one, redraws the map and shows the EventPopup over the
		// drawer's parent the first time. With none, it sends the user to the creation guide.
		if (BusinessManager.getBabyIds() != null && BusinessManager.getBabyIds().length != 0) {
			long[] babies = BusinessManager.getBabyIds(); // 拿到宝贝数组
			LogUtils.error(tag2, "BABIES-IDS: " + babies.length + " id[0]: " + babies[0] + " curId: "
					+ BusinessManager.getSelectedBabyId());
			selectBabyFromIds(babies);
			refreshMap();
			if (mapHelper == null) {
				mapHelper = new EventPopup();
				mapHelper.show(this, (ViewGroup) drawerLayout.getParent());
			}
		} else {
			// 当前没有任何宝贝与当前用户有关系，引导用户创建
			openCreateBabyGuide();

		}
	}

	final void openCreateBabyGuide() {
		Intent intent = new Intent(this, CreateBabyGuideActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	final void disconnectBand() {
		// Disconnects, stops scanning and silences alarms. It then resets the icon through status
		// 0 before resetting the helper. It does nothing when BLE is unsupported.
		if (bluetoothSupported) {
			bluetoothHelper.disconnect();
			bluetoothHelper.stopScan();
			VibrateUtil.cancel();
			AlarmPlayer.getInstance().stop();
			onBluetoothStatus(0);
			bluetoothHelper.reset();

		}
	}

	private void handleScanResult() {
		// If a band is already followed for another child, an AlarmDlg asks whether to switch. If
		// it is the same child, the band is disconnected. If none is followed and Bluetooth is on,
		// the scan dialog is shown again (after dismissing a resumed copy) and scanning starts for
		// the selected child.
		scanDlg.setCallback(new HomeLogoutCallback(this));

		if (BleManager.targetBabyId != -1) {
			if (BleManager.targetBabyId != BusinessManager.getSelectedBabyId()) {
				AlarmDlg dlg = new AlarmDlg();
				dlg.setCallback(new BluetoothScanCallback(this));
				dlg.showIfNotShowing(getSupportFragmentManager(), "switch_following");
			} else {
				disconnectBand();
			}
		} else {
			if (bluetoothHelper.isBluetoothEnabled()) {
				if (scanDlg != null) {
					if (scanDlg.isResumed()) {
						scanDlg.dismissDialog();
					}
					scanDlg.show(getSupportFragmentManager(), "ScanBluetoothDlg");
				}
				bluetoothHelper.startScan(BusinessManager.getSelectedBabyId());
			}
		}
	}

	private void bindListeners() {
		// Needs the views and aMap from initViews, so onCreate runs it after initViews.
		// GeocodeHelper is created here against the same map.
		bannerContainer.setOnClickListener(this);
		panelLayout.setOnClickListener(this);
		notifyIcon.setOnClickListener(this);
		historyIcon.setOnClickListener(this);
		drawerHandle.setOnClickListener(this);

		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		unreadIcon.setOnClickListener(this);
		runButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);

		overlayManager = new GeocodeHelper(this, aMap);

		// As info-window adapter this activity draws marker popups in getInfoWindow; the other
		// listeners are separate helper objects holding this activity.
		aMap.setInfoWindowAdapter(this);
		aMap.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
		aMap.setOnMarkerClickListener(new HomeMarkerClickListener(this));
		aMap.setOnMapClickListener(new HomeMapClickListener(this));
		aMap.setOnCameraChangeListener(new HomeCameraChangeListener(this));

		drawerLayout.setDrawerListener(new HomeDrawerListener(this));

	}

	private void showPortraitDialog() {
		// Avatar source dialog mode 1; HomeAvatarSelectCallback handles the chosen source.
		AvatarSourceDialog dlg = new AvatarSourceDialog(this, 1);
		dlg.show();
		dlg.setListener(new HomeAvatarSelectCallback(this));
	}

	final void showFeedbackDialog() {
		PicPickDialog dlg = new PicPickDialog(this);
		dlg.show();
		dlg.setCallback(new HomeFaceUploadCallback(this));
	}

	private void initBluetooth() {
		// The BleManager instance is always obtained, so releaseBluetooth and handleScanResult
		// have one. It is initialised and wired to this activity only on API 18 or higher, where
		// BLE exists.
		bluetoothHelper = BleManager.getInstance();
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			bluetoothSupported = true;
			bluetoothHelper.init();
			bluetoothHelper.registerStateReceiver(this);
			bluetoothHelper.setStatusListener((ConnectionStatusListener) this);
			bluetoothHelper.setOffListener((BluetoothOffListener) this);
		}
	}

	private void releaseBluetooth() {
		// Closes the GATT link and detaches every listener and receiver that initBluetooth
		// attached.
		bluetoothHelper.closeGatt();
		bluetoothHelper.setStatusListener(null);
		bluetoothHelper.unregisterStateReceiver(this);
		bluetoothHelper.setOffListener(null);
	}

	private void initServices() {
		// Shows the update text and badge when the server reports a newer version code; otherwise
		// it shows the installed versionName. A failure is printed and leaves the text unchanged.
		// ProcessMessageService is bound with BIND_AUTO_CREATE and unbound in onDestroy.
		versionSupported = isSupportedOs(Build.VERSION.RELEASE);
		loadUserAvatar();
		initBluetooth();
		VersionInfo info = BusinessManager.getVersionInfo();
		if (info != null) {
			try {
				int version = AppUpdateManager.getVersionCode(this);
				if (info.ver > version) {
					versionText.setText(getResources().getString(R.string.app_update_found));
					updateBadge.setVisibility(View.VISIBLE);
				} else {
					versionText.setText("Ver  "
							+ this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
					updateBadge.setVisibility(View.INVISIBLE);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		} else {
			try {
				versionText.setText("Ver  "
						+ this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException ex) {
				ex.printStackTrace();
			}
			updateBadge.setVisibility(View.INVISIBLE);
		}

		Intent api = new Intent(this, ProcessMessageService.class);
		serviceConnection = new HomeServiceConnection(this);
		bindService(api, serviceConnection, Context.BIND_AUTO_CREATE);

	}

	private void loadUserAvatar() {
		// Fills the drawer header from the current user; the portrait is set only when a round
		// bitmap could be made.
		UserInfor user = BusinessManager.getCurrentUser();
		if (user != null) {

			nameText.setText(user.name);
			phoneText.setText(user.phone);

			portraitBitmap = BitmapUtils.toCircle(user.getFaceImage(HomeActivity.this));
			if (null != portraitBitmap)
				portraitView.setImageBitmap(portraitBitmap);
		}
	}

	final void hideInfoWindow() {
		// infoMarker is the last marker whose popup getInfoWindow built, so zooming hides that
		// popup.
		if (infoMarker != null) {
			infoMarker.hideInfoWindow();
		}
	}

	private void showLocateNowDialog() {
		// Confirmation dialog mode 0; LocateChoiceCallback handles the answer.
		WatchActionConfirmDialog dlg = new WatchActionConfirmDialog(HomeActivity.this, 0);
		dlg.show();
		dlg.setResultListener(new LocateChoiceCallback(this));
	}

	final void requestLocation() {
		// Unlike the other requests, this passes the loading dialog to ResultHandler, so it takes
		// care of the dialog on the result.
		loadingDialog = LoadingDialogs.createLoadingDialog(HomeActivity.this);
		loadingDialog.show();
		ResultHandler.handleResult(HomeActivity.this, HomeActivity.this, loadingDialog,
				BusinessManager.sendLocateRequest(new HomeUpdateHandler(this), BusinessManager.getSelectedBabyId()));
	}

	// 打开我的宝宝界面
	final void openMyBaby() {
		// Needs a selected child; -1 only shows a toast.
		if (BusinessManager.getSelectedBabyId() == -1) {
			TipUtil.showToast(this, getResources().getString(R.string.home_no_baby_selected), 2);
		} else {
			Intent intent = new Intent(this, MyBabyActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	// 打开宝贝状态界面
	final void openBabyStatus() {
		if (BusinessManager.getSelectedBabyId() == -1) {
			TipUtil.showToast(this, getResources().getString(R.string.home_no_baby_selected), 2);

		} else {
			Intent intent = new Intent(HomeActivity.this, BabyStatusActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onBluetoothOff() {
		// The toast appears only if a scan or alarm dialog was on screen. The band is then
		// disconnected and both dialogs are closed.
		if ((scanDlg != null && scanDlg.isResumed()) || (alarmDialog != null && alarmDialog.isResumed())) {
			TipUtil.showToast(this, getResources().getString(R.string.bluetooth_off_tip), 2);
		}
		disconnectBand();
		if (alarmDialog != null && alarmDialog.isResumed()) {
			alarmDialog.dismissDialog();
		}

		if (scanDlg != null && scanDlg.isResumed()) {
			scanDlg.dismissDialog();
		}
	}

	@Override
	public void onLocation(int latitude, int longitude, int accuracy, boolean usedInNavi) {
		// Cell and Wi-Fi data are uploaded only when a SIM is present.
		if (simState != TelephonyManager.SIM_STATE_ABSENT) {
			uploadCellInfo(latitude, longitude, accuracy, usedInNavi);
		}
	}

	@Override
	public void onStatusChanged(long babyId, int status) {
		// Status 2 closes the scan dialog and status 3 changes nothing here directly. The view
		// updates are posted with runOnUiThread, so they run on the main thread.
		if (status == 2) {
			if (scanDlg != null) {
				scanDlg.dismissDialog();
			}
			runOnUiThread(new HomeStep2Task(this));
		} else if (status == 3) {
			runOnUiThread(new HomeStep3Task(this));
		}
	}

	@OnClick(R.id.iv_layer_toggle)
	public void changeLayer(View view) {
		// Toggles between the normal and satellite map types.
		if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		} else {
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		}

	}

	@OnClick(R.id.rl_drawer_update)
	public void checkVersion(View view) {
		// Warns when the server's version is lower than the installed one; missing version info is
		// caught by the first try block. It then asks the server for a version check, and an
		// exception there shows the no-update toast.
		if (!ClickThrottle.isThrottled()) {

			VersionInfo version = BusinessManager.getVersionInfo();
			try {
				if (version.ver < AppUpdateManager.getVersionCode(this)) {
					TipUtil.showToast(HomeActivity.this, getResources().getString(R.string.app_version_ahead), 1);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			try {
				BusinessManager.requestVersionCheck(new HomeUpdateHandler(this), AppUpdateManager.getVersionCode(this));
			} catch (Exception e) {
				TipUtil.showToast(HomeActivity.this, getResources().getString(R.string.app_update_none), 1);

			}
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On release within the child panel (touch Y minus the status bar height is less than the
		// panel height), a swipe right of more than 120 px selects the previous child and one left
		// of more than 120 px selects the next. The event always continues to super.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int) event.getX();
			break;
		case MotionEvent.ACTION_UP:
			touchUpX = (int) event.getX();

			// 在宝贝面板区域内左右滑动切换宝贝
			if (event.getY() - statusBarHeight < bottomBar.getHeight()) {
				if (touchUpX - touchDownX > 120) {
					switchBaby(0);
				} else if (touchUpX - touchDownX < -120) {
					switchBaby(1);
				}
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@OnClick(R.id.ll_drawer_exit)
	public void exit(View view) {
		// Throttled; the switch-account dialog reports its choice to HomeLoginCallback.
		if (!ClickThrottle.isThrottled()) {
			SwitchAccountDialog dlg = new SwitchAccountDialog(this, this);
			dlg.setCallback(new HomeLoginCallback(this));
			dlg.show();
		}
	}

	public void registerHomeReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.csw.send.cur.baby.id");
		filter.addAction("android.csw.add.baby.tel");
		filter.addAction("android.csw.cancel.baby.tel");
		filter.addAction("android.csw.invitation");
		filter.addAction("android.csw.weichat.new_message");
		filter.addAction("android.csw.weichat.init.completed");
		filter.addAction("complete");

		registerReceiver(receiver, filter);

	}

	public void unregisterHomeReceiver() {
		unregisterReceiver(receiver);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		infoMarker = marker;
		LayoutInflater inflater = (LayoutInflater) (this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		View infoWindow = inflater.inflate(R.layout.home_info_window, null);

		TextView infoTextView = (TextView) (infoWindow.findViewById(R.id.tv_marker_pop_top));

		LatLng ll = marker.getPosition();
		Point pointInfoStart = aMap.getProjection().toScreenLocation(ll);
		pointInfoStart.y -= (int) (infoWindowOffsetDp * getResources().getDisplayMetrics().density);

		// markers titled by ";" seperated string.
		String[] markerInfor = marker.getTitle().split(";");

		if (marker.getTitle().equals(selfMarkerTitle)) {
			if (StringUtils.isBlank(defaultTitle)) {
				infoTextView.setText(getResources().getString(R.string.home_my_location));
			} else {
				infoTextView.setText(defaultTitle);
			}
		} else if (markerInfor[0].equals(babyMarkerTag)) {
			String markerTime = markerInfor[1];
			if (StringUtils.isBlank(markerTime)) {
				infoTextView.setText(getResources().getString(R.string.home_no_locate_time));
			} else {
				String locationMethod = markerInfor[2];
				String timeStampText = BusinessManager.formatTimestamp(markerTime);
				String time = locationMethod + " " + timeStampText;
				infoTextView.setText(time);
			}
		} else {
			LogUtils.error(tag2, "其他-marker-得到Title:" + marker.getTitle());
		}

		return infoWindow;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (requestCode == SCAN_REQUEST) {
				LogUtils.error("dcx", "requestCode=101");
				handleScanResult();
			} else {
				LogUtils.error(tag2, "######  没有requestCode ######");
			}
			break;
		case Activity.RESULT_CANCELED:
			if (requestCode == SCAN_REQUEST) {
				TipUtil.showToast(this, getResources().getString(R.string.bluetooth_enable_cancelled), 2);
			}
			LogUtils.error(tag2, "#### RESULT_CANCELED ####");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_home_fangda_area: {
			// 地图放大
			hideInfoWindow();
			MapUtil.zoomIn(aMap);
			break;
		}
		case R.id.btn_home_suoxiao_area: {
			// 地图缩小
			hideInfoWindow();
			MapUtil.zoomOut(aMap);
			break;
		}
		case R.id.btn_history: {
			// 查看历史记录
			if (!ClickThrottle.isThrottled()) {
				if (BusinessManager.getSelectedBabyId() == -1) {
					TipUtil.showToast(this, getResources().getString(R.string.home_no_baby), 2);
				} else {
					showHistory();

				}
			}

			break;
		}
		case R.id.framelay_protrait:
			// 打开我的宝贝界面
			if (!ClickThrottle.isThrottled()) {

				openMyBaby();
			}
			break;
		case R.id.lay_home_title:
			// 打开我的宝贝界面
			if (!ClickThrottle.isThrottled()) {
				if (BusinessManager.getSelectedBabyId() == -1) {
					TipUtil.showToast(this, getResources().getString(R.string.home_no_baby), 2);
				} else {

					openMyBaby();
				}
			}
			break;
		case R.id.lay_title_users:
			if (ClickThrottle.isThrottled()) {
			}
			break;
		case R.id.lay_home_settings:
			if (!ClickThrottle.isThrottled()) {
				toggleDrawer();
			}
			break;
		case R.id.btn_message: {
			notifyIcon.setImageResource(R.drawable.home_notify);
			startActivity(new Intent(HomeActivity.this, NotificationActivity.class));
			break;
		}
		case R.id.rbtn_navi_location: { // 定位
			if (!ClickThrottle.isThrottled()) {
				if (BusinessManager.getSelectedBabyId() == -1) {
					TipUtil.showToast(this, getResources().getString(R.string.home_no_baby), 2);
				} else if (BusinessManager.getBabyCopy(BusinessManager.getSelectedBabyId()).locate_time > 0) {
					TipUtil.showToast(this, getString(R.string.home_locating_busy), 2);
					LogUtils.error("count down", "正在定位中，请勿重复操作 sec:"
							+ BusinessManager.getBabyCopy(BusinessManager.getSelectedBabyId()).locate_time);
				} else {
					showLocateNowDialog();
				}
			}
			break;
		}

		case R.id.rbtn_navi_wechat:
			openChat();
			break;

		case R.id.rbtn_navi_sport: {
			// 打开跑步界面Running
			if (!ClickThrottle.isThrottled()) {
				if (BusinessManager.getSelectedBabyId() == -1) {
					TipUtil.showToast(this, getResources().getString(R.string.home_no_baby), 2);
				} else {
					openRunning();
				}
			}
			break;
		}

		case R.id.rbtn_navi_call: {
			if (!ClickThrottle.isThrottled()) {
				if (BusinessManager.getSelectedBabyId() == -1) {
					TipUtil.showToast(this, getResources().getString(R.string.home_no_baby), 2);
				} else {
					showBabyInfo();
				}
			}
			break;
		}
		case R.id.rbtn_navi_more: {
			if (!ClickThrottle.isThrottled()) {
				if (BusinessManager.getSelectedBabyId() == -1) {
					TipUtil.showToast(this, getResources().getString(R.string.home_no_baby), 2);
				} else {
					showMenuDialog();
				}
			}
			break;
		}
		default:
			break;
		}
	}

	// 显示历史记录
	private void showHistory() {
		// Opens the history screen for the selected child, or shows a toast when there is none.
		if (BusinessManager.getSelectedBabyId() != -1) {
			Intent intent = new Intent(this, HistoryActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("BABY_ID", BusinessManager.getSelectedBabyId());
			startActivity(intent);
		} else {
			TipUtil.showToast(this, getResources().getString(R.string.home_no_baby_selected), 2);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		ViewUtils.inject(this);
		registerHomeReceiver();

		// The map cache path is set before MapView is created in initViews.
		if (MapUtil.getMapCachePath(this) != null) {
			MapsInitializer.sdcardDir = MapUtil.getMapCachePath(this);
		}

		BusinessManager.setCallbackHandler(handler);

		initViews(savedInstanceState); // 加载初始界面
		bindListeners(); // 绑定监听器
		initServices(); // bindservice:绑定后台服务
		// app2 is assigned last; refreshHome and selectBabyFromIds use it, and they run after
		// onCreate.
		app2 = (CswApp) getApplication();
	}

	@Override
	protected void onDestroy() {
		// Releases the player, receiver, phone listener, map, location helper and service binding.
		// It then starts PushService with the "exit" action and releases the band.
		super.onDestroy();
		PlayerController.getInstance(this).release();
		unregisterHomeReceiver();
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
			phoneStateListener = null;
		}

		if (mapView != null) {
			mapView.onDestroy();
		}
		mapCallbacks.destroy();

		if (serviceConnection != null) {
			unbindService(serviceConnection);
			serviceConnection = null;
		}
		Intent api = new Intent(this, PushService.class);
		api.setAction("exit");
		startService(api);
		releaseBluetooth();
		disconnectBand();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The menu key toggles the drawer and is then still passed to super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleDrawer();
			result = super.onKeyDown(keyCode, event);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
		// resumed tracks whether the screen is in the foreground; refreshHome sets it back to
		// true.
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshHome();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//在activity执行OnSaveInstanceState时执行mMapView.OnSaveInstanceState(outState)， 实现地图生命周期管理
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
		// From here until the next refreshHome, showAlarm does not open the alarm dialog.
		restoring = true;
	}

	@OnClick(R.id.iv_portrait)
	public void setUserPortrait(View view) {
		showPortraitDialog();
	}

	@OnClick(R.id.ll_activity_list)
	public void showActivityList(View view) {
		if (!ClickThrottle.isThrottled()) {
			// Clears the new-event flag so refreshHome shows the plain event icon next time, then
			// opens the events list at BusinessManager's URL.
			PreferenceUtils.putValue(this, KEY_NEW_EVENT_POP, Boolean.valueOf(false), "CSW"); // 设置不显示红点
			Intent intent = new Intent(HomeActivity.this, EventsActivity.class);
			intent.putExtra("event_url", BusinessManager.getActivityListUrl());
			startActivity(intent);
		}
	}

	@OnClick(R.id.ll_child_fm)
	public void showChildFM(View view) {
		if (!ClickThrottle.isThrottled()) {
			startActivity(new Intent(this, BabyFMActivity.class));
		}
	}

	@OnClick(R.id.ll_drawer_help)
	public void showHelpActivity(View view) {
		if (!ClickThrottle.isThrottled()) {
			Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
			intent.putExtra("title", getString(R.string.help_title));
			startActivity(intent);
		}
	}

	@OnClick(R.id.ll_drawer_offline)
	public void showOfflineActivity(View view) {
		if (!ClickThrottle.isThrottled()) {
			Intent intent2 = new Intent(HomeActivity.this, OfflineMapActivity.class);
			startActivity(intent2);
		}
	}

	@OnClick(R.id.ll_profile)
	public void showProfileActivity(View view) {
		if (!ClickThrottle.isThrottled()) {
			Intent intent2 = new Intent(this, AccountSetActivity.class);
			intent2.putExtra("USER_ID", currentUserId);
			startActivity(intent2);

		}
	}

	public void showScanDialog(View view) {
		// Without BLE support it shows a toast. With Bluetooth off it asks the system to enable
		// it; otherwise it goes straight to handleScanResult.
		if (!bluetoothSupported) {
			TipUtil.showToast(this, getResources().getString(R.string.bluetooth_not_supported), 2);
		} else if (!bluetoothHelper.isBluetoothEnabled()) {
			BleManager.requestBluetoothEnable((Activity) this);
		} else {
			handleScanResult();
		}
	}

	@OnClick(R.id.ll_drawer_service)
	public void showServiceActivity(View view) {
		if (!ClickThrottle.isThrottled()) {
			Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
			intent.putExtra("title", getString(R.string.service_title));
			startActivity(intent);
		}
	}

	@OnClick(R.id.ll_drawer_share)
	public void showShareActivity(View view) {
		if (!ClickThrottle.isThrottled()) {
			startActivity(new Intent(this, ShareActivity.class));
		}
	}
}
