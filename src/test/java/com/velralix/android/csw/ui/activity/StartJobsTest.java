/*
 * Runs whole app starts in Robolectric through AppHost, which launches activities, records the
 * names of the screens shown in order and collects intents sent to the system, against a
 * PlatformStandIn server seeded with one account before each test. The tests cover a first start
 * with face download, guide and login followed by a stored login, a version check that cannot
 * connect, an update handed to the installer, refused permissions and the write-settings switch, a
 * partial grant, and a test screen that writes or deletes a server setting file read at the next
 * start. count and server.received show what the app sent.
 */
package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.velralix.android.csw.R;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.service.updateservice.UpdateFile;
import com.velralix.android.csw.testutil.AppHost;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.platform.PlatformHttp;
import standin.platform.PlatformServer;

/** Start, first-run guide, app and face-data update, debug server settings. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	static final String PHONE = "13800000001";
	static final String PWD = "123456";

	@Rule
	public PlatformStandIn platform = new PlatformStandIn();
	PlatformServer server;
	AppHost host;

	@Before
	public void setUp() {
		server = platform.server();
		server.seedAccount(PHONE, PWD);
		AppSession.keepUncaught();
		AppSession.freshProcess();
		// Tests that simulate a next start replace host with a new one, so shown and systemIntents
		// only hold that start's screens and intents.
		host = new AppHost();
	}

	/** The user swipes up on the guide picture. */
	static void swipeUp(Activity guide) {
		// A move 200 pixels upward over 50 ms at x=300, from y=900 to y=700; the guide takes it as
		// a swipe up and goes on to Login.
		guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 900, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 300, 700, 0));
	}

	/** Types the account on Login and taps its login button. */
	void logIn(String phone, String pwd) {
		Screens.type(host.top(), R.id.login_phone_et, phone);
		Screens.type(host.top(), R.id.login_pswd_et, pwd);
		// Types into host.top(), whichever activity is in front, so callers first wait for
		// LoginActivity.
		host.tap(R.id.register_bt);
	}

	/**
	 * Counts recorded HTTP requests whose URI starts with path, ignoring case on both sides, so
	 * "/API/FaceDownload" also matches "/api/facedownload?id=3".
	 */
	int count(String path) {
		int n = 0;
		for (PlatformHttp.Request r : server.httpRequests()) {
			if (r.uri.toLowerCase().startsWith(path.toLowerCase())) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void firstStartUpdatesFacesShowsGuideThenLoginAndAStoredLoginOpensHomeAfterTheEvent() throws Exception {
		server.addBaby(PHONE, "13900000001", "小明");
		// Event 7 is the one whose picture, event_cache7, the test waits for after Home.
		server.addActivity(7, null, true);
		AppHost.grantPermissions();
		AppHost.setWriteSettings(true);
		host.launch(SplashActivity.class);
		GuideActivity guide = host.runUntilShown(GuideActivity.class);
		assertEquals(Arrays.asList("SplashActivity", "DataUpdatingActivity", "GuideActivity"), host.shown);
		// The first start runs DataUpdatingActivity before the guide; it fetched 29 faces and the
		// local cache holds the same 29.
		assertEquals("preset faces fetched", 29, count("/API/FaceDownload"));
		assertEquals(29, CswDataFacade.getCacheCount());
		assertEquals(1, server.received(355).size());

		swipeUp(guide);
		host.runUntilShown(LoginActivity.class);
		logIn(PHONE, PWD);
		host.runUntilShown(HomeActivity.class);
		// Home's heartbeat brings the event list; its picture is kept for the next start
		host.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polled for up to 20000 until the picture is on disk, since nothing on screen
				// marks its download.
				return com.velralix.android.csw.others.utils.FileUtils.imageExists("event_cache7");
			}
		}, 20000);

		// next start: faces are cached, no guide; the event is shown, then the stored account opens Home
		host = new AppHost();
		// Faces are cached now, so this start skips DataUpdatingActivity, and the stored account
		// skips Login.
		final SplashActivity splash = host.launch(SplashActivity.class);
		// Splash makes its content layout visible for the cached event; waiting for it shows the
		// event came before Home.
		host.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return splash.findViewById(R.id.layout_splash_content).getVisibility() == View.VISIBLE;
			}
		}, 20000);
		host.runUntilShown(HomeActivity.class);
		assertEquals(Arrays.asList("SplashActivity", "HomeActivity"), host.shown);
		// Two 262 messages in all: one from the typed login and one from the stored login at this
		// start.
		assertEquals(2, server.received(262).size());
	}

	@Test
	public void versionCheckThatCannotReachTheServerSaysTheNetworkFailed() throws Exception {
		// Port 0 asks the system for a free port; closing the socket at once leaves a port with no
		// listener, so the app's connection is refused.
		ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		gone.close();
		PlatformStandIn.writeSetting(gone.getLocalPort(), server.httpPort()); // nothing listens there
		AppHost.grantPermissions();
		AppHost.setWriteSettings(true);
		final SplashActivity splash = host.launch(SplashActivity.class);
		host.runUntil(() -> Shown.text(splash, "网络连接失败，请稍后重试"), 20000);
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		byte[] apk = new byte[100000];
		// Seed 3 makes the 100000 bytes the same on every run, and random content lets the byte
		// comparison below catch a cut or altered download.
		new java.util.Random(3).nextBytes(apk);
		// Version 2 counts as newer, so the start shows a TipDialog asking to update.
		server.setAppVersion(2, apk);
		AppHost.grantPermissions();
		AppHost.setWriteSettings(true);
		host.launch(SplashActivity.class);
		host.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppHost.shownDialog() instanceof com.velralix.android.csw.ui.dialog.TipDialog;
			}
		}, 20000);
		assertTrue(AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView())
				.contains("发现新版本，是否立即更新？"));
		// Confirming starts the download; the test then waits for the install intent instead of a
		// screen, since the installer is outside the app.
		host.tapDialog(R.id.confirm);
		host.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !host.systemIntents.isEmpty();
			}
		}, 20000);
		Intent install = host.systemIntents.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(UpdateFile.apkFile), install.getData());
		// The file on disk must equal the served bytes exactly.
		assertArrayEquals(apk, Files.readAllBytes(UpdateFile.apkFile.toPath()));
	}

	@Test
	public void refusedPermissionsAndWriteSettingsShowTheAppsDialogs() throws Exception {
		SplashActivity splash = host.launch(SplashActivity.class);
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		// Five permissions in one request; the results passed back must have the same length.
		assertEquals(5, asked.requestedPermissions.length);
		// the user denies them in the system's dialog
		int[] denied = new int[5];
		Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		// Calls the activity's callback directly, as the system would after its dialog, and
		// host.step runs the pending work that shows the app's own dialog.
		splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
		host.step();
		assertTrue(AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView())
				.contains("应用缺少必要的权限，点击确定前往设置开启，点击取消退出应用。"));

		// permissions allowed, the write-settings switch off: the app asks for it and goes on once it is on
		AppHost.grantPermissions();
		AppHost.setWriteSettings(false);
		// A new host and Splash for a start with permissions granted but the write-settings switch
		// off.
		host = new AppHost();
		splash = host.launch(SplashActivity.class);
		assertTrue(AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView())
				.contains("应用需要“修改系统设置”权限，点击确定前往开启，点击取消退出应用。"));
		host.tapDialog(R.id.cancel_button);
		// The first system intent recorded is the write-settings screen.
		Intent settings = host.systemIntents.get(0);
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
		// The switch is turned on before the result arrives, and that result is RESULT_CANCELED;
		// reaching the guide shows Splash checks the switch again instead of trusting the result
		// code.
		AppHost.setWriteSettings(true);
		shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
		host.runUntilShown(GuideActivity.class);
	}

	@Test
	public void grantingStoragePhoneAndLocationButNotCameraOrCallingStillGoesOn() throws Exception {
		AppHost.setWriteSettings(true);
		SplashActivity splash = host.launch(SplashActivity.class);
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		// the user allows storage, phone state and location in the system's dialog, denies calling and the camera
		int[] results = new int[asked.requestedPermissions.length];
		// One result per requested permission, in the request's order; calling and the camera are
		// the only ones denied.
		for (int i = 0; i < results.length; i++) {
			String p = asked.requestedPermissions[i];
			boolean allowed = !p.equals(Manifest.permission.CALL_PHONE) && !p.equals(Manifest.permission.CAMERA);
			results[i] = allowed ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
			if (allowed) {
				// Granted ones are also granted on the application, so later permission checks
				// agree with the results passed in.
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p);
			}
		}
		splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
		host.runUntilShown(GuideActivity.class);
		// Denied calling and camera do not stop the start: it goes through the face update to the
		// guide.
		assertEquals(Arrays.asList("SplashActivity", "DataUpdatingActivity", "GuideActivity"), host.shown);
	}

	/** A fresh start to the test screen (login "0000" / "test"), its test preset chosen. */
	private TestActivity openTestScreenWithTestPreset() throws Exception {
		AppHost.grantPermissions();
		AppHost.setWriteSettings(true);
		host.launch(SplashActivity.class);
		swipeUp(host.runUntilShown(GuideActivity.class));
		host.runUntilShown(LoginActivity.class);
		// Logging in as "0000"/"test" opens TestActivity instead of Home.
		logIn("0000", "test");
		TestActivity test = host.runUntilShown(TestActivity.class);
		host.tap(R.id.test_radio_test);
		return test;
	}

	/** Submits 127.0.0.1, other's TCP port and webPort; returns the setting file, which holds that TCP port. */
	private static File submitTestServer(TestActivity test, PlatformServer other, String webPort) throws Exception {
		// Fills host, TCP port and web port, then submits; the screen finishes once the file is
		// written.
		Screens.type(test, R.id.test_edit_host, "127.0.0.1");
		Screens.type(test, R.id.test_edit_port, String.valueOf(other.tcpPort()));
		Screens.type(test, R.id.test_edit_extra_port, webPort);
		Screens.tap(test, R.id.test_button_submit);
		assertTrue(test.isFinishing());
		// The setting file lives at csw/test/test.xml under external storage; its host element
		// holds the TCP port, so a tcpPort() of 40123 is written as <host>40123</host>.
		File xml = new File(Environment.getExternalStorageDirectory(), "csw/test/test.xml");
		String written = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
		assertTrue(written, written.contains("<host>" + other.tcpPort() + "</host>"));
		return xml;
	}

	@Test
	public void testScreenWritesAndDeletesTheServerSettingUsedAtTheNextStart() throws Exception {
		// A second server for the setting to point at; closed in finally so its ports are released
		// even when an assertion fails.
		PlatformServer other = PlatformServer.start();
		try {
			other.seedAccount(PHONE, PWD);
			other.addBaby(PHONE, "13900000001", "小明"); // Home with no baby would open the add-baby guide
			TestActivity test = openTestScreenWithTestPreset();
			assertEquals("203.0.113.10", Screens.text(test, R.id.test_edit_host));
			File xml = submitTestServer(test, other, String.valueOf(other.httpPort()));

			// the app ends its process after the change; the next start logs in on the server just set
			host = new AppHost();
			host.launch(SplashActivity.class);
			host.runUntilShown(LoginActivity.class);
			logIn(PHONE, PWD);
			host.runUntilShown(HomeActivity.class);
			// The login went to other and none to the default server, so the next start used the
			// file's setting.
			assertEquals(1, other.received(262).size());
			assertEquals(0, server.received(262).size());

			// the default choice deletes the setting (the screen then ends the app: the host closes it no more)
			test = host.show(TestActivity.class, new Intent());
			// TestActivity is opened directly with an empty intent, without logging in as "0000"
			// again.
			host.tap(R.id.test_radio_default);
			Screens.tap(test, R.id.test_button_submit);
			assertTrue(test.isFinishing());
			// The default choice removed the file written earlier.
			assertFalse(xml.exists());
		} finally {
			other.close();
		}
	}

	@Test
	public void testSettingWithAnEmptyPortDoesNotStopTheNextStart() throws Exception {
		PlatformServer other = PlatformServer.start();
		try {
			TestActivity test = openTestScreenWithTestPreset();
			submitTestServer(test, other, ""); // the user leaves the web port empty

			// the next start still opens: the host and port read before the empty one are used
			host = new AppHost();
			host.launch(SplashActivity.class);
			host.runUntilShown(LoginActivity.class);
			// Each server saw one 355 message: the default one during the first start and other
			// during the next, so the empty web port did not stop the TCP setting from being used.
			assertEquals(1, other.received(355).size());
			assertEquals(1, server.received(355).size());
		} finally {
			other.close();
		}
	}
}
