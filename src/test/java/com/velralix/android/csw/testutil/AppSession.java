package com.velralix.android.csw.testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.MapsInitializer;
import com.lidroid.xutils.DbUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.DatabaseManager;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.AlarmPlayer;
import com.velralix.android.csw.others.utils.BitmapUtils;
import com.velralix.android.csw.others.utils.BleManager;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.DownloadManager;
import com.velralix.android.csw.others.utils.FaceImageHelper;
import com.velralix.android.csw.others.utils.FileUtils;
import com.velralix.android.csw.others.utils.FrameAnimationController;
import com.velralix.android.csw.others.utils.PlayerController;
import com.velralix.android.csw.others.utils.VibrateUtil;
import com.velralix.android.csw.service.updateservice.UpdateFile;
import com.velralix.android.csw.ui.common.UiState;
import com.velralix.android.csw.ui.config.MapConfig;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.wechat.chat.ChatDatabase;
import com.velralix.android.csw.wechat.chat.ChatRoomRepository;
import com.velralix.android.csw.wechat.chat.VoicePlayer;
import com.velralix.android.csw.wechat.chat.VoiceRecorder;
import com.velralix.android.csw.wechat.chat.XmppClient;
import com.velralix.android.csw.wechat.history.ChatHistoryDao;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;

import org.litepal.tablemanager.Connector;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Drives the app's own BusinessManager against the platform stand-in, as the screens do. */
public final class AppSession {
	private AppSession() {
	}

	/** What reached the app's uncaught-exception handler during the test. */
	public static final List<Throwable> uncaught = new ArrayList<>();

	/**
	 * CswApp ends the process on an uncaught exception (a device restarts the app); the test JVM must go on, so the
	 * exception is kept and {@link #waitFor} fails with it.
	 */
	public static void keepUncaught() {
		uncaught.clear();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				e.printStackTrace();
				uncaught.add(e);
			}
		});
	}

	/** Reads the stand-in setting (as SplashActivity does) and starts the app's core. */
	public static void init() {
		keepUncaught();
		// a device has been up for a while: the app counts heartbeat minutes from the uptime
		ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1));
		FileUtils.readTestXml();
		freshProcess();
		BusinessManager.init(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
	}

	/**
	 * Robolectric gives each test a new application but keeps the app's and the stand-ins' statics for the JVM; a
	 * phone starts a new process without them. Called before the app starts its work (CswApp.onCreate has run: it
	 * sets GalleryFinal's config and the push controller anew; DatabaseManager's instance, which it took from an
	 * earlier test with that test's data dir and rows, is dropped so BusinessManager.init opens this test's own).
	 */
	public static void freshProcess() {
		try {
			clear(DatabaseManager.class, "instance");
			clear(PlayerController.class, "instance"); // released by an earlier Home: its player hears nothing
			clear(XmPlayerManager.class, "instance");
			clear(XmPlayerConfig.class, "instance");
			clear(BleManager.class, "instance");
			clear(AlarmPlayer.class, "instance");
			clear(DownloadManager.class, "instance"); // with an earlier test's image dir
			clear(FrameAnimationController.class, "instance", "lastImageView");
			clear(FaceImageHelper.class, "dialog", "activity", "avatarView", "bitmap");
			clear(LoadingDialogs.class, "dialog");
			clear(VibrateUtil.class, "vibrator");
			clear(CswApp.class, "offlineCities");
			clear(Connector.class, "helper");
			clear(cn.finalteam.galleryfinal.g.class, "pendingPhoto");
			clear(XmppClient.class, "instance");
			clear(ChatDatabase.class, "instance");
			clear(ChatHistoryDao.class, "instance");
			clear(ChatRoomRepository.class, "instance");
			clear(com.velralix.android.csw.wechat.net.ApiClient.class, "retrofit");
			clear(VoiceRecorder.class, "instance");
			clear(VoicePlayer.class, "instance");
			((Map<?, ?>) field(DbUtils.class, "OPEN").get(null)).clear(); // the chat database, by user id
			// the last tap's time on an earlier test's clock, which may be ahead of this test's: every tap dropped
			field(ClickThrottle.class, "lastClickTime").setLong(null, 0L);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// paths the classes took, when loaded, from the storage of an earlier test
		String sd = BitmapUtils.getSdCardPath();
		FaceImageHelper.uploadDir = sd + "/csw/uploadImage";
		FaceImageHelper.cameraDir = sd + "/csw/cameraImage";
		UpdateFile.apkFile = new File(sd, "csw/update/csw.apk");
		MapsInitializer.sdcardDir = null;
		// selections and flags as a new process has them
		BusinessManager.setSelectedBabyId(-1);
		BleManager.targetBabyId = -1;
		CswApp.patternUnlocked = CswApp.wentToBackground = CswApp.screenTurnedOff = CswApp.patternPendingAfterLogin = false;
		CswApp.releaseMode = CswApp.pushEnabled = CswApp.mapEnabled = false;
		MapConfig.accountChanged = MapConfig.refreshPending = MapConfig.patternLoginPending = false;
		MapConfig.patternSetupPending = UiState.verified = false;
		MapConfig.defaultZoom = 16.0F;
		MapConfig.defaultLatLng = null;
		WXAPIFactory.lastReq = null;
		Tencent.lastShareParams = null;
		dropCommandsOfEarlierTests();
	}

	private static java.lang.reflect.Field field(Class<?> c, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static void clear(Class<?> c, String... fields) throws ReflectiveOperationException {
		for (String name : fields) {
			field(c, name).set(null, null);
		}
	}

	/**
	 * The send thread, its queue and the session are static and outlive a test; a command an earlier test left in
	 * flight waits for that test's stand-in, which is gone, and that test's user would get heartbeats sent beside this
	 * test's first commands: this test starts with an empty queue and no session.
	 */
	private static void dropCommandsOfEarlierTests() {
		try {
			Class<?> comm = Class.forName("com.velralix.android.csw.comm.CommManager");
			clear(comm, "currentCommand");
			((List<?>) field(comm, "pendingCommands").get(null)).clear();
			field(comm, "userId").setLong(null, 0L); // no heartbeat is due before this test's login
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in through BusinessManager and waits for the 262 reply; returns it. */
	public static Message login(String phone, String password) throws Exception {
		Replies replies = new Replies();
		assertTrue(BusinessManager.loginWithAccount(replies, phone, password) > 0);
		Message reply = replies.await(262);
		assertEquals("login reply", 0, (byte) reply.arg1);
		return reply;
	}

	/** Runs the main looper until the condition holds (the app's replies arrive on it from its send thread). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (!uncaught.isEmpty()) {
				throw new AssertionError("uncaught on an app thread", uncaught.get(0));
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Waits until the app's send thread has no command left to send or to wait for. */
	public static void settle() throws Exception {
		final Class<?> comm = Class.forName("com.velralix.android.csw.comm.CommManager");
		final java.lang.reflect.Field current = comm.getDeclaredField("currentCommand");
		final java.lang.reflect.Field pending = comm.getDeclaredField("pendingCommands");
		current.setAccessible(true);
		pending.setAccessible(true);
		Callable<Boolean> nothingToSend = new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return current.get(null) == null && ((List<?>) pending.get(null)).isEmpty();
			}
		};
		do {
			waitFor(nothingToSend);
			// the send thread takes a reply off the queue before its handling queues what follows (a due heartbeat,
			// the settings that a heartbeat's versions ask for)
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
		} while (!nothingToSend.call()); // a reply handled by that idle may have sent the next command (a next page)
	}

	/** A handler as the screens give BusinessManager: it keeps the messages it gets. */
	public static class Replies extends Handler {
		public final List<Message> messages = new ArrayList<>();

		public Replies() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}

		public Message await(final int what) throws Exception {
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return find(what) != null;
				}
			});
			return find(what);
		}

		public Message find(int what) {
			for (Message m : messages) {
				if (m.what == what) {
					return m;
				}
			}
			return null;
		}
	}
}
