/*
 * Drives the My Baby hub and the screens around it against a platform seeded with one account and
 * its babies. The hub shows the selected baby and lists the babies in a Gallery. Each settings
 * item opens its screen, and the wear check is toggled through a confirm dialog and frame 344.
 * Choosing a baby in the hub's gallery or the status screen's gallery changes the app's selected
 * baby, and Home and the hub follow. A function the watch lacks shows a tip and opens nothing.
 */
package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Gallery;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.platform.PlatformServer;
import standin.platform.PlatformStore;

@RunWith(RobolectricTestRunner.class)
public class MyBabyJobsTest {
	@Rule
	public PlatformStandIn platform = new PlatformStandIn();

	/** Taps a view (a user's taps are apart: ClickThrottle drops those within 500 ms). */
	private static void tap(Activity screen, int id) throws InterruptedException {
		Thread.sleep(500);
		Screens.tap(screen, id);
	}

	private static Intent started() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent last = null;
		// Drains every started intent and keeps the last, so earlier starts do not hide the one
		// just triggered; the assertion fails if nothing started.
		for (Intent i; (i = app.getNextStartedActivity()) != null;) {
			last = i;
		}
		assertNotNull("no screen opened", last);
		return last;
	}

	@Test
	public void myBabyHubOpensSettingsSwitchesWearAndBaby() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount("13800000001", "123456");
		long first = server.addBaby("13800000001", "13900000001", "小明").id;
		final long second = server.addBaby("13800000001", "13900000002", "小红").id;
		AppSession.init();
		AppSession.login("13800000001", "123456");
		HomeActivity home = Screens.open(HomeActivity.class);
		AppSession.settle();
		tap(home, R.id.framelay_protrait);
		MyBabyActivity hub = Screens.next(MyBabyActivity.class);
		AppSession.settle();
		// The hub opens on the first baby added, showing its name and watch number.
		assertEquals("小明", Screens.text(hub, R.id.tv_send));
		assertEquals("13900000001", Screens.text(hub, R.id.third_title_txt));
		Gallery babies = (Gallery) hub.findViewById(R.id.trip_coverflow);
		assertEquals(2, babies.getCount());

		// each setting opens its screen
		int[] items = { R.id.my_baby_info_lt, R.id.my_class_lt, R.id.my_alarmclock_lt, R.id.my_compact_lt,
				R.id.my_fee_lt, R.id.my_friend_lt, R.id.my_fence_lt, R.id.my_auto_mobile_lt, R.id.locate_switcher_lt,
				R.id.my_sport_lt, R.id.my_stated_lt, R.id.shutdown_set };
		// items and screens are parallel arrays: each tap must start the class at the same index,
		// so both need the same length and order.
		Class<?>[] screens = { BabyInfoActivity.class, ClassPeriodActivity.class, AlarmActivity.class,
				NearbyTelActivity.class, QueryFeeActivity.class, FriendsListActivity.class,
				GeofenceGuideActivity.class, LisenterActivity.class, LocateModeActivity.class, PedemeterActivity.class,
				BabyStatusActivity.class, AutoBootActivity.class };
		// Drains the activities already started, so started() sees only what each tap opens.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		for (int i = 0; i < items.length; i++) {
			tap(hub, items[i]);
			assertEquals(screens[i].getName(), started().getComponent().getClassName());
		}

		// the wear check goes off on the watch (344) and the switch shows it
		CheckBox wear = (CheckBox) hub.findViewById(R.id.wear_auto_check);
		// The wear check starts on, which goes with bit 0 of the watch's functionSwitch being
		// clear.
		assertTrue(wear.isChecked());
		tap(hub, R.id.wear_auto_check);
		ShadowDialog.getLatestDialog().findViewById(R.id.two_button_confirm).performClick();
		AppSession.settle();
		// Confirming sets bit 0 of functionSwitch on the watch, and the box then shows unchecked.
		assertEquals(1, server.baby(first).params.functionSwitch & 1);
		assertFalse(wear.isChecked());
		assertTrue(Shown.text(hub, hub.getString(2131100491)));

		// choosing the other baby selects it everywhere (the home screen hears the broadcast)
		babies.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("小红", Screens.text(hub, R.id.tv_send));
		assertEquals(second, BusinessManager.getSelectedBabyId());
		assertEquals("小红", Screens.text(home, R.id.tv_home_user_name));
		assertTrue(wear.isChecked()); // the second watch still checks wearing

		// the status screen shows the watch state and switches back
		BabyStatusActivity status = Screens.open(BabyStatusActivity.class);
		assertEquals("小红", Screens.text(status, R.id.tite_txt_baby_status));
		// The battery value comes from the seeded watch state; this test sets none.
		assertEquals("80%", Screens.text(status, R.id.batteryState));
		assertEquals("13900000002", Screens.text(status, R.id.babyphone));
		((Gallery) status.findViewById(R.id.familyGallery)).setSelection(0);
		// Selecting position 0 in the status screen's own gallery, then idling, switches all three
		// screens back to the first baby.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("小明", Screens.text(status, R.id.tite_txt_baby_status));
		assertEquals("13900000001", Screens.text(status, R.id.babyphone));
		assertEquals("小明", Screens.text(home, R.id.tv_home_user_name));
		assertEquals("小明", Screens.text(hub, R.id.tv_send));
	}

	@Test
	public void wearSwitchDeclinedOrRefusedStaysAndUnsupportedSaysSo() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount("13800000001", "123456");
		long baby = server.addBaby("13800000001", "13900000001", "小明").id;
		server.editParams(baby, new PlatformServer.Edit<PlatformStore.Params>() {
			@Override
			public void apply(PlatformStore.Params p) {
				p.funcConfig &= ~(1 << 3); // no fee query on this watch
			}
		});
		AppSession.init();
		AppSession.login("13800000001", "123456");
		Screens.open(HomeActivity.class);
		AppSession.settle();
		MyBabyActivity hub = Screens.open(MyBabyActivity.class);
		CheckBox wear = (CheckBox) hub.findViewById(R.id.wear_auto_check);
		// the user declines
		tap(hub, R.id.wear_auto_check);
		// Cancel sends nothing, so the box stays checked without any settle.
		ShadowDialog.getLatestDialog().findViewById(R.id.two_button_cancel).performClick();
		assertTrue(wear.isChecked());
		// the platform refuses
		server.failNext(344, 1, "设置失败");
		tap(hub, R.id.wear_auto_check);
		ShadowDialog.getLatestDialog().findViewById(R.id.two_button_confirm).performClick();
		AppSession.settle();
		assertTrue(Shown.text(hub, "设置失败"));
		assertTrue(wear.isChecked());
		// A refused change leaves bit 0 clear on the watch, matching the box that stays checked.
		assertEquals(0, server.baby(baby).params.functionSwitch & 1);
		// a function the watch lacks
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		// With bit 3 of funcConfig cleared, tapping the fee item only shows the not-supported tip.
		tap(hub, R.id.my_fee_lt);
		assertTrue(Shown.text(hub, hub.getString(R.string.tip_not_support)));
		// Nothing started after the drain above, so the fee screen never opened.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
