/*
 * Drives the chat screens end to end under Robolectric against a running chat server, while a
 * WatchChat client logged in as the watch sends messages and receipts and collects what the app
 * sends. Each test starts from setUp's state: a seeded server, a logged-in ProcessMessageService
 * and mounted external storage with free space. tearDown destroys the service and closes the watch
 * client. Tests act through Screens taps and typing. They check three things: what the watch
 * receives, the rows read back from the app's history content provider by rows(), and the frames
 * and HTTP requests the platform server recorded. Asynchronous results are awaited with
 * AppSession.waitFor over the small Callable predicates built at the bottom.
 */
package com.velralix.android.csw.wechat.ui;

import static com.velralix.android.csw.testutil.ChatSession.USER;
import static com.velralix.android.csw.testutil.ChatSession.WATCH;
import static com.velralix.android.csw.testutil.ChatSession.jid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.ChatSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;
import com.velralix.android.csw.testutil.WatchChat;
import com.velralix.android.csw.ui.activity.HomeActivity;
import com.velralix.android.csw.wechat.bean.ChatInfo;
import com.velralix.android.csw.wechat.bean.ChatItem;
import com.velralix.android.csw.wechat.chat.ChatDatabase;
import com.velralix.android.csw.wechat.chat.VoicePlayer;
import com.velralix.android.csw.wechat.chat.XmppClient;
import com.velralix.android.csw.wechat.service.ProcessMessageService;
import com.velralix.android.csw.wechat.ui.dialog.CombineGroupDialog;
import com.velralix.android.csw.wechat.ui.dialog.SingleRoomDialog;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.platform.Frame;

/** Chat against the chat server (prosody, started by .ci/run), with the watch played by a second client. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatJobsTest {
	/**
	 * The platform rule; its server() is seeded in setUp, then asked for voice URLs, HTTP
	 * requests, stored rooms and the last frame of a given number it received.
	 */
	@Rule
	public PlatformStandIn platform = new PlatformStandIn();
	/**
	 * Logged in as WATCH; next() and poll() return what the app sent it, and receipts holds the
	 * ids the app acknowledged.
	 */
	private WatchChat watch;
	/**
	 * Kept only so tearDown can destroy the service that login() started.
	 */
	private ServiceController<ProcessMessageService> service;

	@Before
	public void setUp() throws Exception {
		AppSession.keepUncaught();
		ChatSession.seed(platform.server());
		watch = new WatchChat(WATCH, ChatSession.WATCH_PASSWORD);
		service = ChatSession.login();
		// the phone's storage, with room for voice files
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Robolectric takes block count, free blocks and available blocks here: 100000 blocks with
		// 50000 free and available on the external storage directory.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
	}

	@After
	public void tearDown() {
		// JUnit still runs @After when setUp throws part way, so either field may still be null
		// here.
		if (service != null) {
			service.destroy();
		}
		if (watch != null) {
			watch.close();
		}
	}

	@Test
	public void chatWithTheWatch() throws Exception {
		// Seconds, not milliseconds; the watch's messages and receipts are stamped relative to it
		// (now - 120, - 60, - 30), so they sort in the order they are sent.
		long now = System.currentTimeMillis() / 1000;
		HomeActivity home = Screens.open(HomeActivity.class);
		// Type 0 is a text and type 1 a voice URL, as the later assertions on the received items
		// show; the returned id is checked against the receipts the app sends back.
		String first = watch.send(jid(USER), 0, "我到学校了", now - 120);
		AppSession.waitFor(count(WATCH, "private", 1));
		AppSession.waitFor(() -> watch.receipts.contains(first));

		// the list: family rooms, then the watch and the relative, the watch marked unread
		Screens.tap(home, R.id.rbtn_navi_wechat);
		ChatActivity list = loaded(Screens.next(ChatActivity.class));
		ExpandableListAdapter a = list.expandableList.getExpandableListAdapter();
		assertEquals("小明的家", name(a, 0, 0));
		assertEquals("小红的家", name(a, 0, 1));
		assertEquals("小明", name(a, 1, 0));
		assertTrue("the watch's unread mark", ((ChatItem) a.getChild(1, 0)).hasUnread);
		assertEquals("妈妈", name(a, 1, 1));
		assertFalse(((ChatItem) a.getChild(1, 1)).hasUnread);

		// the watch's chat shows its text; a text sent reaches the watch, is stored, and is sent on its receipt
		tapChild(list, 1, 0);
		ChatDetailActivity detail = Screens.next(ChatDetailActivity.class);
		ChatFragment chat = detail.chatFragment;
		AppSession.waitFor(shown(chat, "我到学校了"));
		assertFalse("read once opened", ChatDatabase.getInstance(detail).hasUnreadMessages(WATCH, "private"));
		Screens.type(detail, R.id.input_edit, "你好");
		Screens.tap(detail, R.id.send_button);
		Message got = watch.next();
		assertEquals("你好", WatchChat.item(got).getString("content"));
		assertEquals(0, WatchChat.item(got).getInt("type"));
		// rows() sorts by _id, so index 0 is the watch's text and index 1 the text just sent,
		// which stays SENDING until the watch's receipt.
		ChatInfo sent = rows(WATCH, "private").get(1);
		assertEquals(got.getStanzaId(), sent.message_id);
		assertEquals(ChatInfo.SENDING, sent.send_status);
		// The receipt carries its own time (now - 60), and the stored row's timeStamp is expected
		// to take that value rather than the sending time.
		watch.receipt(got, now - 60);
		AppSession.waitFor(status(1, ChatInfo.SEND_OK));
		assertEquals(now - 60, rows(WATCH, "private").get(1).timeStamp);
		AppSession.waitFor(() -> listed(chat, 2).call() && row(chat, 1).findViewById(R.id.vf_state).getVisibility() == View.GONE); // no "sending" mark

		// the watch's voice: downloaded, stored, shown and played
		byte[] amr = amr(60);
		watch.send(jid(USER), 1, platform.server().putVoice("w1.amr", amr), now - 30);
		AppSession.waitFor(count(WATCH, "private", 3));
		ChatInfo voice = rows(WATCH, "private").get(2);
		assertArrayEquals(amr, Files.readAllBytes(new File(voice.fileID).toPath()));
		assertEquals(2, voice.duration);
		AppSession.waitFor(listed(chat, 3));
		// Robolectric's MediaPlayer refuses a data source it has no MediaInfo for; this registers
		// the stored file with a 1200 ms duration and no preparation delay, so the click below can
		// start playback.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.fileID), new ShadowMediaPlayer.MediaInfo(1200, 0));
		View row = row(chat, 2);
		assertEquals("2\"", ((TextView) row.findViewById(R.id.tv_voice_length)).getText().toString());
		row.findViewById(R.id.rl_voice).performClick();
		// Runs the work the click posted to the main looper before the player is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("voice playing", player().isPlaying());

		// a voice recorded (held for over a second) goes up in chunks and its URL to the watch
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Each read blocks 20 ms and fills the whole buffer, so recording length tracks wall-clock
		// time: the 2 s hold below yields about 2 s of samples.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				SystemClock.sleep(20); // a microphone's 20 ms of samples
				return size;
			}
		});
		Screens.tap(detail, R.id.keyboard_switch);
		View hold = detail.findViewById(R.id.hold_to_record);
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10000, 0));
		Thread.sleep(2000);
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10000, 0));
		// nextOnMain rather than watch.next(), because the recording's upload and send are
		// expected to need the main looper to keep running.
		got = nextOnMain();
		assertEquals(1, WatchChat.item(got).getInt("type"));
		byte[] recorded = Files.readAllBytes(new File(chat.recordFileId).toPath());
		assertTrue(recorded.length > 650 + 6);
		// More than two requests to /API/ChatUpload, so the recording went up as at least three
		// chunks.
		assertTrue("in chunks", platform.server().httpRequests().stream().filter(r -> r.uri.equals("/API/ChatUpload")).count() > 2);
		// The URL sent to the watch must serve exactly the bytes recorded locally.
		assertArrayEquals(recorded, download(WatchChat.item(got).getString("content")));
		assertEquals(WatchChat.item(got).getString("content"), rows(WATCH, "private").get(3).content);
	}

	@Test
	public void groupSettingsRenameAndClear() throws Exception {
		ChatActivity list = loaded(Screens.open(ChatActivity.class));
		tapChild(list, 0, 0);
		ChatDetailActivity detail = Screens.next(ChatDetailActivity.class);
		assertEquals("小明的家", Screens.text(detail, R.id.title_text));
		Screens.type(detail, R.id.input_edit, "晚饭好了");
		Screens.tap(detail, R.id.send_button);
		// Checked with no wait, so the group row must already be stored when the send tap returns.
		assertEquals("晚饭好了", rows("20001", "group").get(0).content);

		AppSession.waitFor(ChatSession.listsLoaded()); // the list's refresh loads the rooms' members again
		Screens.tap(detail, R.id.right_btn);
		ChatSettingActivity settings = Screens.next(ChatSettingActivity.class);
		assertEquals("群成员（3）", Screens.text(settings, R.id.chat_setting_members_count));
		GridView members = (GridView) settings.findViewById(R.id.chat_setting_members);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			// getView with a null convertView builds each member cell afresh, in adapter order.
			names.add(((TextView) members.getAdapter().getView(i, null, members).findViewById(R.id.tv_title)).getText().toString());
		}
		assertEquals(java.util.Arrays.asList("爸爸", "小明", "妈妈"), names);

		Screens.tap(settings, R.id.chat_setting_modify_group_name);
		android.app.Dialog name = ShadowDialog.getLatestDialog();
		((TextView) name.findViewById(R.id.edtMessageInput)).setText("我们家");
		name.findViewById(R.id.confirm).performClick();
		AppSession.waitFor(() -> "我们家".equals(Screens.text(settings, R.id.chat_nickname)));
		// The new name must also reach the server, where the first stored room is the one renamed.
		assertEquals("我们家", platform.server().store.chatRooms.get(0).nickname);

		Screens.tap(settings, R.id.chat_setting_clear_history);
		ShadowDialog.getLatestDialog().findViewById(R.id.two_button_confirm).performClick();
		// Like the send above, clearing is checked with no wait.
		assertEquals(0, rows("20001", "group").size());
		Screens.tap(settings, R.id.back_but);
		// Robolectric does not pass a finished activity's result back to its caller, so the
		// settings screen's result code and intent are handed to the detail screen by hand; idling
		// then lets the detail screen act on it.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
				shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("我们家", Screens.text(detail, R.id.title_text));
	}

	@Test
	public void mergeAndSplitGroupsSend299() throws Exception {
		ChatActivity list = loaded(Screens.open(ChatActivity.class));
		Screens.tap(list, R.id.changeRoomButton);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_combine).performClick();
		CombineGroupDialog merge = list.roomDialog;
		ListView rooms = (ListView) merge.findViewById(R.id.dialog_combine_group_listview);
		pick(rooms, 0);
		merge.findViewById(R.id.dialog_btn_yes).performClick();
		AppSession.settle();
		// With a single room picked, no merge may be sent, so the server must have no frame
		// numbered 299.
		assertNull("one room is not merged", platform.server().lastReceived(299));
		pick(rooms, 1);
		merge.findViewById(R.id.dialog_btn_yes).performClick();
		AppSession.waitFor(() -> !merge.isShowing()); // closed on the 299 reply
		// In the 299 frame, byte 4 is 1 for this merge and 0 for the split below; the two 32-bit
		// fields at offsets 5 and 9 carry room ids, here both picked rooms.
		Frame f = platform.server().lastReceived(299);
		assertEquals(1, f.u8(4));
		assertEquals(20001, f.u32(5));
		assertEquals(20002, f.u32(9));
		// The split dialog below is opened only after the lists reload, so it sees the merged
		// rooms.
		AppSession.waitFor(() -> !list.refreshLayout.isRefreshing()); // the lists are loaded again

		Screens.tap(list, R.id.changeRoomButton);
		ShadowDialog.getLatestDialog().findViewById(R.id.action_bar_group_layout).performClick();
		SingleRoomDialog split = list.groupDialog;
		pick((ListView) split.findViewById(R.id.dialog_combine_group_listview), 1);
		split.findViewById(R.id.dialog_btn_yes).performClick();
		AppSession.waitFor(() -> !split.isShowing());
		f = platform.server().lastReceived(299);
		assertEquals(0, f.u8(4));
		// A split carries the one picked room id in both fields.
		assertEquals(20002, f.u32(5));
		assertEquals(20002, f.u32(9));
	}

	@Test
	public void textRulesFailedSendAndMissingVoice() throws Exception {
		tapChild(loaded(Screens.open(ChatActivity.class)), 1, 0);
		ChatDetailActivity detail = Screens.next(ChatDetailActivity.class);
		ChatFragment chat = detail.chatFragment;

		// a character outside GBK is taken back off the field, with a tip
		android.widget.EditText input = detail.findViewById(R.id.input_edit);
		input.setText("你好");
		input.setSelection(2);
		// Two UTF-16 surrogates forming one supplementary character, which the no-GBK check must
		// remove from the field again.
		input.getText().insert(2, "\uD83D\uDE00"); // as the keyboard commits it
		assertEquals("你好", input.getText().toString());
		assertTrue(Shown.text(detail, detail.getString(R.string.no_gbk_input)));

		// sent without a connection: stored as failed; after the app reconnects, retry sends it
		connection().disconnect();
		Screens.tap(detail, R.id.send_button);
		// Read right after the tap: with no connection the row is stored at once as failed.
		assertEquals(ChatInfo.SEND_FAILED, rows(WATCH, "private").get(0).send_status);
		// This broadcast is what is expected to make the app reconnect; the wait below is on the
		// reflected connection being authenticated again.
		detail.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_ON));
		AppSession.waitFor(() -> connection().isAuthenticated());
		AppSession.waitFor(listed(chat, 1));
		row(chat, 0).findViewById(R.id.iv_retry).performClick();
		Message got = watch.next();
		assertEquals("你好", WatchChat.item(got).getString("content"));
		// The retry sends a new stanza, and the stored row must take its id.
		assertEquals(got.getStanzaId(), rows(WATCH, "private").get(0).message_id);

		// a voice whose file the server doesn't have is stored once, without a file
		watch.send(jid(USER), 1, platform.server().httpBase() + "/voice/gone.amr", System.currentTimeMillis() / 1000);
		AppSession.waitFor(count(WATCH, "private", 2));
		// Gives the app time to store a second copy; the size check then shows the failed download
		// added no extra row.
		Thread.sleep(300);
		assertEquals(2, rows(WATCH, "private").size());
		assertNull(rows(WATCH, "private").get(1).fileID);
	}

	/** The chat list once it shows its two groups (rooms; watches and relatives). */
	private static ChatActivity loaded(ChatActivity list) throws Exception {
		// The adapter stays null until the lists load, so the null test guards the count.
		AppSession.waitFor(() -> list.adapter != null && list.adapter.getGroupCount() == 2);
		return list;
	}

	private static void pick(ListView list, int position) {
		// The row view, position and id passed are those a real tap would give; the id is simply
		// the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static org.jivesoftware.smack.AbstractXMPPConnection connection() throws Exception {
		// Reads XmppClient's private field by name, so renaming that field breaks these tests.
		java.lang.reflect.Field f = XmppClient.class.getDeclaredField("connection");
		f.setAccessible(true);
		return (org.jivesoftware.smack.AbstractXMPPConnection) f.get(XmppClient.getInstance());
	}

	private static String name(ExpandableListAdapter a, int group, int child) {
		// Builds a fresh child row (not the last child, no convertView or parent) to read its
		// name.
		View row = a.getChildView(group, child, false, null, null);
		return ((TextView) row.findViewById(R.id.item_baby_name_tv)).getText().toString();
	}

	private static void tapChild(ChatActivity list, int group, int child) {
		ExpandableListView v = list.expandableList;
		// performItemClick needs the flat position across group and child rows, not the group and
		// child indexes.
		int flat = v.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		v.performItemClick(null, flat, flat);
		// Runs the click's posted work, such as starting the next screen, before the caller looks
		// for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The watch's next message, while the app's main looper runs. */
	private Message nextOnMain() throws Exception {
		// A one-element array, because the lambda can't assign a local; poll() presumably returns
		// null until a message arrives, so the predicate fails until then.
		Message[] m = new Message[1];
		AppSession.waitFor(() -> (m[0] = watch.poll()) != null);
		return m[0];
	}

	private static Callable<Boolean> shown(ChatFragment chat, String text) {
		return () -> {
			// Checks the adapter on each pass, so the predicate stays false until the list has
			// one.
			for (int i = 0; chat.messageList.getAdapter() != null && i < chat.messageList.getAdapter().getCount(); i++) {
				if (text.equals(((TextView) row(chat, i).findViewById(R.id.tv_content)).getText().toString())) {
					return true;
				}
			}
			return false;
		};
	}

	/** The message list's row at this position, as the list shows it. */
	private static View row(ChatFragment chat, int position) {
		// A freshly built view from the adapter, not the row currently on screen.
		return chat.messageList.getAdapter().getView(position, null, chat.messageList);
	}

	private static Callable<Boolean> listed(ChatFragment chat, int n) {
		return () -> chat.messageList.getAdapter() != null && chat.messageList.getAdapter().getCount() == n;
	}

	private static Callable<Boolean> status(int index, byte status) {
		return () -> rows(WATCH, "private").get(index).send_status == status;
	}

	private static Callable<Boolean> count(String target, String type, int n) {
		return () -> rows(target, type).size() == n;
	}

	/** The stored messages of a chat, oldest first, as the app's provider gives them. */
	private static List<ChatInfo> rows(String target, String type) {
		android.app.Application app = RuntimeEnvironment.getApplication();
		String table = ChatDatabase.getInstance(app).getTableName(target, type);
		// The query string names the chat's table; sorting by _id gives insertion order.
		Cursor c = app.getContentResolver().query(Uri.parse("content://com.velralix.android.csw.db.provider/history?" + table),
				null, null, null, "_id");
		List<ChatInfo> out = new ArrayList<>();
		while (c.moveToNext()) {
			out.add(ChatInfo.createFromCursor(c));
		}
		c.close();
		return out;
	}

	/** An AMR-NB file of this many silent 4.75 kbit/s frames. */
	private static byte[] amr(int frames) {
		// For 60 frames: 6 + 60 * 13 = 786 bytes; only each frame's first byte is set, the rest
		// stay zero.
		byte[] b = new byte[6 + frames * 13];
		System.arraycopy("#!AMR\n".getBytes(), 0, b, 0, 6);
		for (int i = 0; i < frames; i++) {
			b[6 + i * 13] = 4;
		}
		return b;
	}

	private static byte[] download(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static MediaPlayer player() throws Exception {
		// Reads the private player field of the VoicePlayer singleton, the same player the chat's
		// voice row uses.
		java.lang.reflect.Field f = VoicePlayer.class.getDeclaredField("player");
		f.setAccessible(true);
		return (MediaPlayer) f.get(VoicePlayer.getInstance(RuntimeEnvironment.getApplication()));
	}
}
