/*
 * Exercises Home against a platform that seed() fills with two babies. The first is online with
 * steps, a GPS fix and a fence it lies outside of; the second has a cell fix with a 300 m radius.
 * Most tests log in through loginToHome(), drive Home by taps, swipes and menuItem(), and check
 * the map, the status row and the frames the server receives. The phone-fix tests instead set up
 * the device's SIM, cells and Wi-Fi, feed a network location, and read the uploaded 375 frame
 * field by field in order.
 */
package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.velralix.android.csw.R;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.NeighborCellsTelephonyManager;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.PushDelivery;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import standin.platform.Frame;
import standin.platform.PlatformServer;
import standin.platform.PlatformStore;

/** Home map, locate, call back, text, phone pad, info dialog; the phone's cell/Wi-Fi fix. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	@Rule
	public PlatformStandIn platform = new PlatformStandIn();

	/**
	 * Set in seed() before each test; first and second hold the platform ids of the two babies, in
	 * the order added.
	 */
	private PlatformServer server;
	private long first;
	private long second;

	@Before
	public void seed() {
		server = platform.server();
		server.seedAccount("13800000001", "123456");
		first = server.addBaby("13800000001", "13900000001", "小明").id;
		second = server.addBaby("13800000001", "13900000002", "小红").id;
		server.editState(first, new PlatformServer.Edit<PlatformStore.State>() {
			@Override
			public void apply(PlatformStore.State st) {
				// online = 2 and stepToday = 1234 make the first baby's status row show five icons
				// and the step count, while the second baby shows a single icon.
				st.online = 2;
				st.stepToday = 1234;
			}
		});
		// The last argument is the fix radius. The map test expects the first fix (0) as a GPS
		// marker without a circle, and the second (300) as an LBS marker with a 300 m circle.
		server.setPosition(first, 22.54, 113.95, 0);
		server.setPosition(second, 22.60, 114.05, 300);
		// a fence the first baby is outside of
		server.addFence(first, "学校", 3,
				new double[][] { { 22.50, 113.90 }, { 22.52, 113.90 }, { 22.52, 113.92 }, { 22.50, 113.92 } });
	}

	/**
	 * The session is initialized and logged in before Home opens, and settle() lets Home's first
	 * platform replies arrive before any caller reads the screen.
	 */
	private HomeActivity loginToHome() throws Exception {
		AppSession.init();
		AppSession.login("13800000001", "123456");
		HomeActivity home = Screens.open(HomeActivity.class);
		AppSession.settle();
		return home;
	}

	private static AMap map(HomeActivity home) {
		return ((MapView) home.findViewById(R.id.mapView_amap)).getMap();
	}

	/** The status icons shown beside the name (online, battery, worn, fence, band, steps), then the step count. */
	private static String status(HomeActivity home) {
		// The icons are found through their shared parent, so every child of that row is
		// inspected, whatever its id.
		ViewGroup icons = (ViewGroup) home.findViewById(R.id.iv_home_watch_status0).getParent();
		int n = 0;
		String steps = "";
		for (int i = 0; i < icons.getChildCount(); i++) {
			View v = icons.getChildAt(i);
			if (v.getVisibility() == View.VISIBLE) {
				if (v instanceof TextView) {
					steps = ((TextView) v).getText().toString();
				} else {
					// Each visible child that is not a TextView counts as one icon; the last
					// visible TextView supplies the step text.
					n++;
				}
			}
		}
		// For example, five visible icons and a step text of (1234) give "5(1234)". With no
		// visible text only the count remains, as in "1".
		return n + steps;
	}

	private static void swipe(HomeActivity home, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Both events are at y = 5, on the top bar, with the up event 100 ms after the down. The x
		// direction decides the result: 400 to 100 moves to the next baby, and 100 to 400 moves
		// back.
		home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 5, 0));
		// Idling the main looper runs the work the swipe posted, so the name and map are updated
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeMapShowsBabyAndSwitches() throws Exception {
		HomeActivity home = loginToHome();
		AMap map = map(home);
		assertEquals("小明", Screens.text(home, R.id.tv_home_user_name));
		assertEquals(1, map.markers.size());
		Marker marker = map.markers.get(0);
		// Marker titles end with the fix kind, and the assertion message prints the actual title
		// when it fails.
		assertTrue(marker.getTitle(), marker.getTitle().endsWith(";GPS"));
		assertEquals(22.54, marker.getPosition().latitude, 0.01);
		assertEquals(113.95, marker.getPosition().longitude, 0.01);
		assertEquals("5(1234)", status(home)); // online, battery, worn, out of its fence, steps
		assertEquals(1, map.polygons.size()); // the fence
		// The fence polygon keeps the four corners seeded in seed().
		assertEquals(4, map.polygons.get(0).options.points.size());
		// a swipe on the top bar shows the other baby: offline, a cell fix with its precision circle
		swipe(home, 400, 100);
		assertEquals("小红", Screens.text(home, R.id.tv_home_user_name));
		assertEquals("1", status(home));
		// Only the first baby has a fence, so switching removes the polygon.
		assertEquals(0, map.polygons.size());
		assertEquals(1, map.circles.size());
		assertEquals(300, map.circles.get(0).options.radius, 0.1);
		assertTrue(map.markers.get(0).getTitle().endsWith(";LBS"));
		swipe(home, 100, 400);
		assertEquals("小明", Screens.text(home, R.id.tv_home_user_name));
	}

	@Test
	public void locateNowMovesMarker() throws Exception {
		// the seeded fix is a minute old: the app takes a fix only if its time (to the second) is newer
		final String minuteAgo = new java.text.SimpleDateFormat("yyMMddHHmmss")
				.format(new java.util.Date(System.currentTimeMillis() - 60000));
		server.editState(first, st -> st.gpsTime = minuteAgo);
		final HomeActivity home = loginToHome();
		PushDelivery.runServiceCommands(); // the device runs the push service: the app gives the platform its token
		AppSession.settle();
		server.setPosition(first, 22.64, 113.85, 0); // the watch's newest fix, not yet seen by the app
		Screens.tap(home, R.id.rbtn_navi_location);
		// Confirming the dialog sends the request; the wait then polls the server until exactly
		// one locate request has arrived.
		ShadowDialog.getLatestDialog().findViewById(R.id.baseConfirmButton).performClick();
		AppSession.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.baby(first).locateRequests == 1;
			}
		});
		AppSession.settle();
		// While the request is pending, the button shows the locating text instead of the locate
		// text.
		assertEquals(home.getString(R.string.home_locating), Screens.text(home, R.id.rbtn_navi_location));
		// the platform pushes the fix after its reply; the device runs the push service with it
		AppSession.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Service commands run on every poll because the push comes some time after the
				// reply; the loop ends once the button returns to its idle text.
				PushDelivery.runServiceCommands();
				return home.getString(R.string.home_locate).equals(Screens.text(home, R.id.rbtn_navi_location));
			}
		});
		AMap map = map(home);
		// The marker is moved rather than added: there is still one marker, now at the pushed fix.
		assertEquals(1, map.markers.size());
		assertEquals(22.64, map.markers.get(0).getPosition().latitude, 0.01);
		assertEquals(113.85, map.markers.get(0).getPosition().longitude, 0.01);
	}

	@Test
	public void oldWatchLocatesBy369AndRefusalsShow() throws Exception {
		server.editState(second, new PlatformServer.Edit<PlatformStore.State>() {
			@Override
			public void apply(PlatformStore.State st) {
				st.model = "8601"; // before build 0x57 these watches only know 369
				st.watchVer = 0x01010050L;
			}
		});
		HomeActivity home = loginToHome();
		// The older watch belongs to the second baby, so the swipe selects it before any locate
		// tap.
		swipe(home, 400, 100);
		// the platform refuses: its text shows, the button stays idle
		server.failNext(369, 1, "手表不在线");
		Screens.tap(home, R.id.rbtn_navi_location);
		ShadowDialog.getLatestDialog().findViewById(R.id.baseConfirmButton).performClick();
		AppSession.settle();
		assertTrue(Shown.text(home, "手表不在线"));
		// After a refusal the button keeps its idle text, so the user can try again.
		assertEquals(home.getString(R.string.home_locate), Screens.text(home, R.id.rbtn_navi_location));
		// accepted: the watch has minutes to report, and a second tap meanwhile is refused
		Thread.sleep(500);
		Screens.tap(home, R.id.rbtn_navi_location);
		ShadowDialog.getLatestDialog().findViewById(R.id.baseConfirmButton).performClick();
		AppSession.settle();
		assertEquals(1, server.baby(second).locateRequests);
		assertEquals(home.getString(R.string.home_locating), Screens.text(home, R.id.rbtn_navi_location));
		// The dialog held here is compared below to show that the busy tap opens no new confirm
		// dialog.
		Dialog confirm = ShadowDialog.getLatestDialog();
		Thread.sleep(500);
		Screens.tap(home, R.id.rbtn_navi_location);
		assertTrue(Shown.text(home, home.getString(R.string.home_locating_busy)));
		assertTrue(confirm == ShadowDialog.getLatestDialog());
		// The busy tap sends no 513 frame either.
		assertEquals(0, server.received(513).size());
		// the phone pad refuses a number shorter than 3 digits
		menuItem(home, R.id.tabUploadData);
		Dialog pad = ShadowDialog.getLatestDialog();
		((TextView) pad.findViewById(R.id.phone_input)).setText("12");
		// Two digits are under the three-digit minimum, so the dialog stays open with a hint and
		// no 374 frame is sent.
		pad.findViewById(R.id.confirmPhoneInput).performClick();
		AppSession.settle();
		assertTrue(pad.isShowing());
		assertTrue(Shown.text(pad.getWindow().getDecorView(), home.getString(R.string.hint_phone_too_short)));
		assertEquals(0, server.received(374).size());
	}

	private static void menuItem(HomeActivity home, int item) throws InterruptedException {
		Thread.sleep(500); // a user's taps are apart (ClickThrottle drops taps within 500 ms)
		Screens.tap(home, R.id.rbtn_navi_more);
		// The item is clicked in the newest dialog, which is the menu that the tap on more just
		// opened.
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		// Idling runs the item's posted work, so its own dialog is the latest one when the caller
		// looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuActionsReachWatch() throws Exception {
		HomeActivity home = loginToHome();
		// the watch calls the user back silently (370) or ringing (371)
		menuItem(home, R.id.tabDetect);
		ShadowDialog.getLatestDialog().findViewById(R.id.baseConfirmButton).performClick();
		AppSession.settle();
		// The server records the last call as the frame code and the logged-in account's number,
		// joined by a colon.
		assertEquals("370:13800000001", server.baby(first).lastCall);
		menuItem(home, R.id.tabTurnOff);
		ShadowDialog.getLatestDialog().findViewById(R.id.baseConfirmButton).performClick();
		AppSession.settle();
		assertEquals("371:13800000001", server.baby(first).lastCall);
		// text to the watch (368)
		menuItem(home, R.id.tabSubMenu);
		Dialog text = ShadowDialog.getLatestDialog();
		((TextView) text.findViewById(R.id.textInputEditText)).setText("早点回家");
		text.findViewById(R.id.confirm).performClick();
		AppSession.settle();
		assertEquals("早点回家", server.baby(first).lastText);
		// the number the watch should call (374)
		menuItem(home, R.id.tabUploadData);
		Dialog pad = ShadowDialog.getLatestDialog();
		((TextView) pad.findViewById(R.id.phone_input)).setText("10086");
		pad.findViewById(R.id.confirmPhoneInput).performClick();
		AppSession.settle();
		// The 374 frame must be read in order: user id, baby id, then the number as
		// zero-terminated ASCII.
		Frame.Reader pad374 = server.lastReceived(374).reader();
		pad374.u32(); // user
		assertEquals(first, pad374.u32());
		assertEquals("10086", pad374.asciiZ());
		// the info dialog shows the watch's number and calls it
		Thread.sleep(500);
		Screens.tap(home, R.id.rbtn_navi_call);
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("13900000001", ((TextView) info.findViewById(R.id.phone_view)).getText().toString());
		assertEquals("小明", ((TextView) info.findViewById(R.id.name_view)).getText().toString());
		// Drains every activity already started, so the next one read is the one the call button
		// starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		info.findViewById(R.id.call_button).performClick();
		// The started activity's data is a tel: URI of the watch number shown in the dialog.
		assertEquals("tel:13900000001",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());
	}

	/** Location allowed, a SIM ready on operator 46000. */
	private static TelephonyManager phoneWithSim(Application app) {
		// Both location permissions are granted so that Home can register for location updates;
		// the listener test depends on that.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		// 46000 splits into MCC 460 and MNC 00, which the 375 tests read as the u16 460 and the u8
		// 0.
		shadowOf(phone).setNetworkOperator("46000");
		return phone;
	}

	/** The phone gets a network fix; returns the 375 frame the app uploads, read past the user. */
	private Frame.Reader phoneFix(Application app) throws Exception {
		// The fix comes from the network provider, so the upload marks it as not a satellite fix.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(22.5431);
		fix.setLongitude(114.0579);
		fix.setAccuracy(30);
		fix.setTime(System.currentTimeMillis());
		// The simulated location reaches the listeners Home registered, which makes the app upload
		// the 375 frame.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		AppSession.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polls until any 375 frame has arrived; the latest one is then read.
				return server.lastReceived(375) != null;
			}
		});
		Frame.Reader r = server.lastReceived(375).reader();
		r.u32(); // user
		return r;
	}

	@Test
	@Config(shadows = NeighborCellsTelephonyManager.class)
	public void phoneFixUploadsCellsAndWifi() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager phone = phoneWithSim(app);
		GsmCellLocation cell = new GsmCellLocation();
		// LAC 9365 and CID 4321 become the serving cell's two u16 fields in the upload.
		cell.setLacAndCid(9365, 4321);
		shadowOf(phone).setCellLocation(cell);
		// The neighbour's location string 24950b2c is read back as LAC 0x2495 and CID 0x0b2c, with
		// 20 as its signal byte.
		NeighborCellsTelephonyManager.setNeighboringCells(Collections.singletonList(
				new NeighboringCellInfo(20, "24950b2c", TelephonyManager.NETWORK_TYPE_EDGE)));
		ScanResult wifi = new ScanResult();
		wifi.SSID = "home";
		wifi.BSSID = "a1:b2:c3:d4:e5:f6";
		// A level of -55 is uploaded as its magnitude, 55.
		wifi.level = -55;
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>(Collections.singletonList(wifi))); // as a device gives them
		loginToHome();
		Frame.Reader r = phoneFix(app);
		assertEquals(0xFF, r.u8()); // not a satellite fix
		// Coordinates are degrees times 1,000,000 as signed 32-bit values: 22.5431 gives 22543100,
		// and 114.0579 gives 114057900.
		assertEquals(22543100, r.i32());
		assertEquals(114057900, r.i32());
		// The accuracy of 30 set on the fix is sent as a u16.
		assertEquals(30, r.u16());
		assertEquals(460, r.u16());
		assertEquals(0, r.u8()); // MNC
		assertEquals(255, r.u8());
		assertEquals(2, r.u8()); // serving cell and one neighbour
		assertEquals(9365, r.u16());
		assertEquals(4321, r.u16());
		// The serving cell's signal byte is read past without checking it.
		r.u8(); // signal
		assertEquals(0x2495, r.u16());
		assertEquals(0x0b2c, r.u16());
		assertEquals(20, r.u8());
		assertEquals(1, r.u8()); // one Wi-Fi network
		// The BSSID goes out as six raw bytes without colons; the format rebuilds the hex string
		// to compare.
		assertEquals("a1b2c3d4e5f6", String.format("%02x%02x%02x%02x%02x%02x", r.u8(), r.u8(), r.u8(), r.u8(), r.u8(), r.u8()));
		assertEquals(55, r.u8());
		// The SSID ends the Wi-Fi entry as zero-terminated ASCII.
		assertEquals("home", r.asciiZ());
	}

	@Test
	@Config(shadows = NeighborCellsTelephonyManager.class)
	public void phoneFixWithoutCellLocationStillUploads() throws Exception {
		// a SIM and an operator, but the phone knows no serving cell (no service yet)
		Application app = RuntimeEnvironment.getApplication();
		phoneWithSim(app);
		NeighborCellsTelephonyManager.setNeighboringCells(Collections.<NeighboringCellInfo>emptyList()); // nothing heard
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>());
		loginToHome();
		Frame.Reader r = phoneFix(app);
		r.u8(); // not a satellite fix
		assertEquals(22543100, r.i32());
		assertEquals(114057900, r.i32());
		assertEquals(30, r.u16());
		assertEquals(460, r.u16());
		assertEquals(0, r.u8()); // MNC
		assertEquals(255, r.u8());
		assertEquals(1, r.u8()); // the serving cell only, unknown
		// With no known serving cell, both its LAC and its CID are sent as 0.
		assertEquals(0, r.u16());
		assertEquals(0, r.u16());
	}

	@Test
	public void closingHomeStopsItsLocationUpdates() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		phoneWithSim(app);
		AppSession.init();
		AppSession.login("13800000001", "123456");
		// After setup() runs Home's create, start and resume, at least one location listener must
		// be registered.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		AppSession.settle();
		ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		assertFalse(location.getLocationUpdateListeners().isEmpty());
		// The whole close path runs, so pause, stop or destroy may be where Home unregisters; the
		// check only needs every listener gone at the end.
		home.pause().stop().destroy();
		assertTrue("no location updates after Home closes", location.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void phonePadDeleteWithTheCursorAtTheStartKeepsTheNumber() throws Exception {
		HomeActivity home = loginToHome();
		swipe(home, 400, 100);
		// phone pad: 1 2 3, the cursor moved before the 1, then the delete key
		menuItem(home, R.id.tabUploadData);
		Dialog pad = ShadowDialog.getLatestDialog();
		GridView keys = (GridView) pad.findViewById(R.id.gridview);
		for (int key : new int[] { 0, 1, 2 }) {
			// performItemClick passes the position as both position and id, with no item view.
			keys.performItemClick(null, key, key);
		}
		EditText number = (EditText) pad.findViewById(R.id.phone_input);
		number.setSelection(0);
		keys.performItemClick(null, 11, 11);
		// With nothing before the cursor, the delete key removes no digit.
		assertEquals("123", number.getText().toString());
	}
}
