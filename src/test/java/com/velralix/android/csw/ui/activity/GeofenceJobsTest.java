/*
 * Drives the geofence screens and Home under Robolectric against a seeded platform server. Each
 * test creates an account and a baby, sometimes adds fences, logs in and selects the baby, then
 * works through GeofenceGuideActivity, GeofenceSettingActivity and GeofenceListActivity. Asserts
 * read the server's fence store and the 322 requests it received, as well as the rows the list
 * shows. The last test moves the watch's position and advances the Robolectric clock, then checks
 * the app's fence state code, Home's status icon and the notification.
 */
package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.EFArea;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.PushDelivery;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import standin.platform.PlatformServer;
import standin.platform.PlatformStore;

/** Geofences drawn on the map, saved, edited and deleted through 322; their state on Home. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceJobsTest {
	/**
	 * Account number used for seeding and login in every test.
	 */
	private static final String USER = "13800000001";

	@Rule
	public PlatformStandIn platform = new PlatformStandIn();

	/** Taps through ClickThrottle's half-second window, as a user's taps are apart. */
	private static void tapLater(Activity screen, int id) throws InterruptedException {
		// 600 ms keeps each tap outside the throttle's half-second window; otherwise the tap can
		// be ignored.
		Thread.sleep(600);
		Screens.tap(screen, id);
	}

	/** A finger stroke round a square on the drawing layer, coming back near its start. */
	private static void drawSquare(View pen, int left, int top, int size) {
		// All events share one timestamp t, used as both down time and event time.
		long t = SystemClock.uptimeMillis();
		// Corners are visited clockwise from the top-left. The last two points climb the left side
		// and stop 2 px from the start, so the stroke closes near where it began.
		int[][] path = { { left + size, top }, { left + size, top + size }, { left, top + size }, { left, top + 40 },
				{ left + 2, top + 2 } };
		pen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, top, 0));
		int x = left;
		int y = top;
		for (int[] p : path) {
			// Each leg is split into four moves using integer maths. With left 60 and size 150,
			// the first leg sends x = 97, 135, 172 and 210.
			for (int k = 1; k <= 4; k++) { // the finger passes through the points between
				pen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + (p[0] - x) * k / 4,
						y + (p[1] - y) * k / 4, 0));
			}
			// The leg's end becomes the start for the next leg's interpolation.
			x = p[0];
			y = p[1];
		}
		// Lifting at the last point ends the stroke.
		pen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, left + 2, top + 2, 0));
	}

	@Test
	public void drawSaveEditAndDeleteFence() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount(USER, "123456");
		long babyId = server.addBaby(USER, "13900000001", "小明").id;
		AppSession.init();
		AppSession.login(USER, "123456");
		AppSession.settle();
		BusinessManager.setSelectedBabyId(babyId);

		MyBabyActivity hub = Screens.open(MyBabyActivity.class);
		Screens.tap(hub, R.id.my_fence_lt);
		GeofenceGuideActivity guide = Screens.next(GeofenceGuideActivity.class);
		Screens.tap(guide, R.id.setting_btn);
		GeofenceSettingActivity setting = Screens.next(GeofenceSettingActivity.class);
		// Reads the screen's map field directly to check the camera and the polygons.
		AMap map = setting.aMap;

		// the address search moves the map there
		Screens.tap(setting, R.id.clear_button);
		android.app.Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.edtMessageInput)).setText("西湖");
		search.findViewById(R.id.confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The search result for 西湖 must place the camera within 1e-4 degrees of these coordinates.
		assertEquals(30.2431, map.getCameraPosition().target.latitude, 1e-4);
		assertEquals(120.1507, map.getCameraPosition().target.longitude, 1e-4);

		// a fence drawn by hand becomes a polygon on the map
		tapLater(setting, R.id.draw_button);
		// After draw_button, the drawing layer is the first child of the map container.
		View pen = ((ViewGroup) setting.findViewById(R.id.map_container)).getChildAt(0);
		drawSquare(pen, 60, 100, 150);
		tapLater(setting, R.id.done_layout);
		assertEquals(1, map.polygons.size());

		Screens.type(setting, R.id.edit_geo_name, "学校");
		// With this box cleared, the saved fence's flag is 2.
		setting.findViewById(R.id.in_schecked_tv).performClick(); // no notice on entering
		tapLater(setting, R.id.layout_save);
		GeofenceListActivity list = Screens.next(GeofenceListActivity.class);
		PlatformStore.Fence fence = server.store.fences.values().iterator().next();
		assertEquals("学校", fence.name);
		assertEquals(2, fence.flag);
		// The stored fence data is decoded back into an area. It must have at least four points,
		// and its centre must lie inside it, near the searched latitude.
		EFArea saved = EFArea.fromData(fence.data);
		assertTrue(saved.getCount() >= 4);
		// checkInArea takes degrees times 1E6 as ints; for example, 30.2431 becomes 30243100.
		assertTrue(saved.checkInArea((int) (saved.getCenterPoint().latitude * 1E6),
				(int) (saved.getCenterPoint().longitude * 1E6)));
		assertEquals(30.2431, saved.getCenterPoint().latitude, 0.01);
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.enabled_container);
		assertEquals(1, rows.getChildCount());
		assertEquals("学校", ((TextView) rows.findViewById(R.id.title)).getText().toString());

		// edit: the row opens the fence, a new name is saved under its id
		Thread.sleep(600);
		rows.getChildAt(0).performClick();
		setting = Screens.next(GeofenceSettingActivity.class);
		assertEquals("学校", Screens.text(setting, R.id.edit_geo_name));
		Screens.type(setting, R.id.edit_geo_name, "公园");
		tapLater(setting, R.id.layout_save);
		list = Screens.next(GeofenceListActivity.class);
		// One 322 request for the first save and one for the edit. The fence keeps its id and its
		// version goes up to 2.
		assertEquals(2, server.received(322).size());
		assertEquals("公园", server.fence(fence.id).name);
		assertEquals(2, server.fence(fence.id).ver);
		rows = (LinearLayout) list.findViewById(R.id.enabled_container);
		assertEquals("公园", ((TextView) rows.findViewById(R.id.title)).getText().toString());

		// delete: the row's bin asks, the answer sends 322 with the delete flag and the row goes
		rows.findViewById(R.id.delete_button).performClick();
		// In this dialog, cancel_button confirms the delete, as the empty store afterwards shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		AppSession.settle();
		assertEquals(0, server.store.fences.size());
		assertEquals(0, ((LinearLayout) list.findViewById(R.id.enabled_container)).getChildCount());
	}

	/** At most five fences; a refused delete keeps the row; a fence needs a name and a drawing; leaving unsaved asks. */
	@Test
	public void fenceLimitRefusalAndChecks() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount(USER, "123456");
		long babyId = server.addBaby(USER, "13900000001", "小明").id;
		// Five fences fill the limit, so tapping add below shows max_geofence_num and starts no
		// screen.
		for (int i = 0; i < 5; i++) {
			server.addFence(babyId, "区" + i, 3, new double[][] { { 22.5, 113.9 }, { 22.6, 113.9 }, { 22.6, 114.0 } });
		}
		AppSession.init();
		AppSession.login(USER, "123456");
		AppSession.settle();
		BusinessManager.setSelectedBabyId(babyId);
		MyBabyActivity hub = Screens.open(MyBabyActivity.class);
		Screens.tap(hub, R.id.my_fence_lt);
		GeofenceListActivity list = Screens.next(GeofenceListActivity.class);
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.enabled_container);
		assertEquals(5, rows.getChildCount());
		tapLater(list, R.id.add_btn);
		assertTrue(Shown.text(list, list.getString(R.string.max_geofence_num)));
		assertNull(shadowOf(list).getNextStartedActivity());

		// The first delete is refused with this message and the row stays. The retry then removes
		// it, leaving four.
		server.failNext(322, 1, "服务器忙");
		rows.getChildAt(0).findViewById(R.id.delete_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		AppSession.settle();
		assertTrue(Shown.text(list, "服务器忙"));
		assertEquals(5, rows.getChildCount());
		rows.getChildAt(0).findViewById(R.id.delete_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		AppSession.settle();
		assertEquals(4, rows.getChildCount());
		assertEquals(4, server.store.fences.size());

		tapLater(list, R.id.add_btn);
		GeofenceSettingActivity setting = Screens.next(GeofenceSettingActivity.class);
		// Counts the 322 requests before the two invalid saves, so the assert below proves neither
		// save sent anything.
		int sent = server.received(322).size();
		tapLater(setting, R.id.layout_save);
		// An empty name is refused with block_en_fil. Once a name is typed, the missing drawing is
		// refused with fen_is_empty.
		assertTrue(Shown.text(setting, setting.getString(R.string.block_en_fil)));
		Screens.type(setting, R.id.edit_geo_name, "学校");
		tapLater(setting, R.id.layout_save);
		assertTrue(Shown.text(setting, setting.getString(R.string.fen_is_empty)));
		AppSession.settle();
		assertEquals(sent, server.received(322).size());

		// Back is sent with a null event. The unsaved screen asks first, and confirm_button lets
		// it finish and return to the list.
		setting.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		assertTrue(setting.isFinishing());
		Screens.next(GeofenceListActivity.class);
	}

	/** Two neighbouring fences deleted by another parent both leave the list when the platform says the fences changed. */
	@Test
	public void fencesDeletedElsewhereLeaveTheList() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount(USER, "123456");
		long babyId = server.addBaby(USER, "13900000001", "小明").id;
		// All three fences share one triangle, so they differ only by name.
		double[][] corners = { { 22.5, 113.9 }, { 22.6, 113.9 }, { 22.6, 114.0 } };
		long school = server.addFence(babyId, "学校", 3, corners).id;
		long park = server.addFence(babyId, "公园", 3, corners).id;
		server.addFence(babyId, "家", 3, corners);
		AppSession.init();
		AppSession.login(USER, "123456");
		AppSession.settle();
		BusinessManager.setSelectedBabyId(babyId);
		LinearLayout rows = (LinearLayout) Screens.open(GeofenceListActivity.class).findViewById(R.id.enabled_container);
		assertEquals(3, rows.getChildCount());

		// the other parent deletes two; the platform tells this phone the baby's fences changed (push 2, kind 3)
		synchronized (server.store) {
			server.store.fences.remove(school);
			server.store.fences.remove(park);
		}
		PushDelivery.push(PlatformServer.push(USER, 2, babyId, 3));
		AppSession.settle();
		// Reopening the list after the push shows the server's current fences: only 家 is left.
		rows = (LinearLayout) Screens.open(GeofenceListActivity.class).findViewById(R.id.enabled_container);
		assertEquals(1, rows.getChildCount());
		assertEquals("家", ((TextView) rows.findViewById(R.id.title)).getText().toString());
	}

	/** The fence state on Home: inside the fence all is well; once the watch's position leaves it, Home shows it. */
	@Test
	public void fenceStateFollowsWatchPosition() throws Exception {
		final PlatformServer server = platform.server();
		server.seedAccount(USER, "123456");
		final long babyId = server.addBaby(USER, "13900000001", "小明").id;
		// online, with a satellite fix from ten minutes ago inside the fence
		final String tenMinutesAgo = new java.text.SimpleDateFormat("yyMMddHHmmss")
				.format(new java.util.Date(System.currentTimeMillis() - 600000));
		server.editState(babyId, st -> {
			st.online = 2;
			st.gpsTime = tenMinutesAgo;
			// Position in degrees times 1E6: 22.54, 113.95, which lies inside the 22.5–22.6 by
			// 113.9–114.0 square added below.
			st.gpsLat = 22540000;
			st.gpsLng = 113950000;
		});
		server.addFence(babyId, "家", 3, new double[][] { { 22.5, 113.9 }, { 22.6, 113.9 }, { 22.6, 114.0 }, { 22.5, 114.0 } });
		AppSession.init();
		AppSession.login(USER, "123456");
		AppSession.settle();
		BusinessManager.setSelectedBabyId(babyId);
		HomeActivity home = Screens.open(HomeActivity.class);
		AppSession.settle();
		// State code 2 while the fix is inside the fence, and Home shows no out-of-fence icon.
		assertEquals(2, BusinessManager.getEFAreaStateCode(babyId));
		assertFalse(showsIcon(home, OUT_OF_FENCE_ICON));

		// 22.80, 114.30 lies outside the square on both axes.
		server.setPosition(babyId, 22.80, 114.30, 0);
		// Moves the Robolectric clock forward by the server's heartMinutes, so that work timed
		// within that span can run. The wait then polls until the state code turns to 1.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(server.store.heartMinutes));
		AppSession.waitFor(() -> BusinessManager.getEFAreaStateCode(babyId) == 1);
		AppSession.settle();
		assertTrue(showsIcon(home, OUT_OF_FENCE_ICON));
		// the fence's leaving notice
		boolean noticed = false;
		android.app.NotificationManager nm = (android.app.NotificationManager) home
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
			CharSequence text = n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
			// The notice is matched by the fence's name inside the notification text; any one
			// notification matching is enough.
			noticed |= text != null && text.toString().contains("离开安全区域“家”");
		}
		assertTrue(noticed);
	}

	/**
	 * Compared with each status ImageView's mResource field.
	 */
	private static final int OUT_OF_FENCE_ICON = 2130837714;

	/** Whether one of Home's shown status icons has this picture. */
	private static boolean showsIcon(HomeActivity home, int drawable) {
		// The status icon container is looked up by its raw view id.
		ViewGroup icons = (ViewGroup) home.findViewById(2131558899);
		for (int i = 0; i < icons.getChildCount(); i++) {
			View v = icons.getChildAt(i);
			if (v instanceof android.widget.ImageView && v.getVisibility() == View.VISIBLE
					&& Integer.valueOf(drawable).equals(org.robolectric.util.ReflectionHelpers.getField(v, "mResource"))) {
				return true;
			}
		}
		return false;
	}
}
