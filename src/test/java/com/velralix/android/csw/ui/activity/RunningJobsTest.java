package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import standin.platform.PlatformServer;
import standin.platform.PlatformStore;

/** Running from Home: today's miles, the step counter, the history with month totals, a run's track, pace and share; a live race. */
@RunWith(RobolectricTestRunner.class)
public class RunningJobsTest {
	private static final String USER = "13800000001";

	@Rule
	public PlatformStandIn platform = new PlatformStandIn();

	private PlatformServer server;
	private long babyId;

	/** Taps through ClickThrottle's half-second window, as a user's taps are apart. */
	private static void tapLater(Activity screen, int id) throws InterruptedException {
		Thread.sleep(600);
		Screens.tap(screen, id);
	}

	private static int[] point(int seconds, double lat, double lng) {
		return new int[] { seconds, (int) (lat * 1E6), (int) (lng * 1E6) };
	}

	/** A watch that is online and running. */
	private void seed() {
		server = platform.server();
		server.seedAccount(USER, "123456");
		babyId = server.addBaby(USER, "13900000001", "小明").id;
		server.editState(babyId, st -> {
			st.online = 2;
			st.devState |= 0x10;
		});
	}

	/** A logged-in Home; returns the running screen Home opens. */
	private RunningActivity openRunning() throws Exception {
		AppSession.init();
		AppSession.login(USER, "123456");
		HomeActivity home = Screens.open(HomeActivity.class);
		AppSession.settle();
		tapLater(home, 2131558908);
		RunningActivity running = Screens.next(RunningActivity.class);
		AppSession.settle();
		return running;
	}

	@Test
	public void todayHistoryDetailPaceAndShare() throws Exception {
		seed();
		// two runs today, 2 km and then 3 km with its track and kilometre points
		server.addRun(babyId, PlatformStore.now(), 600, 2000, 2500, 120, null);
		PlatformStore.Run run = server.addRun(babyId, PlatformStore.now(), 900, 3000, 4000, 200, Arrays.asList(
				point(0, 22.540, 113.950), point(200, 22.545, 113.952), point(450, 22.550, 113.955),
				point(700, 22.548, 113.960), point(900, 22.542, 113.962)));
		run.kmPoints.addAll(Arrays.asList(point(300, 22.545, 113.952), point(590, 22.550, 113.955),
				point(900, 22.542, 113.962)));
		RunningActivity running = openRunning();

		// today: the two runs' distance, time and count, and the running animation
		assertEquals("5.00", Screens.text(running, R.id.running_distance));
		assertEquals("25.0分钟", Screens.text(running, R.id.running_time));
		assertEquals("2次", Screens.text(running, R.id.running_miles_total_miles));
		assertEquals(View.VISIBLE, running.findViewById(R.id.running_miles_status).getVisibility());
		final View animation = running.findViewById(R.id.running_miles_running);
		AppSession.waitFor(() -> (Boolean) ReflectionHelpers.getField(animation, "running")); // after 357, 304

		// the step counter switch (516)
		assertTrue(((CheckBox) running.findViewById(R.id.cb_step)).isChecked());
		tapLater(running, R.id.cb_step);
		AppSession.settle();
		assertTrue(Shown.text(running, "设置成功"));
		assertEquals(0, server.baby(babyId).state.devState & 0x02);
		assertFalse(BusinessManager.getWatchStateCopy(babyId).stepOnState());

		// the history (358) under its month with the month's kilometres (361)
		Thread.sleep(600);
		running.findViewById(R.id.running_miles_circle).performClick();
		RunningHistoryActivity history = Screens.next(RunningHistoryActivity.class);
		monthTotals();
		ListView list = (ListView) history.findViewById(R.id.running_history);
		assertEquals(3, history.displayList.size());
		assertEquals(-1L, history.displayList.get(0).id);
		assertEquals("5.00公里", monthRow(list, 1));

		// a run's track (359): drawn on the map, kept in the database, with its pace per kilometre
		list.performItemClick(null, 2, 0); // the newest run, under the month row
		RunningDetailActivity detail = Screens.next(RunningDetailActivity.class);
		AppSession.settle();
		AMap map = ((MapView) detail.locusFragment.getView().findViewById(R.id.running_listener_map)).getMap();
		assertEquals(1, map.polylines.size());
		assertEquals(5, map.polylines.get(0).getPoints().size());
		RunningHistory cached = new RunningHistory();
		cached.id = detail.history.id;
		assertTrue(CswDataFacade.loadRunningHistory(babyId, cached) > 0);
		assertEquals(5, cached.locateParamList.size());
		View pace = detail.paceFragment.getView();
		assertEquals("5'00\"", ((TextView) pace.findViewById(R.id.average_pace)).getText().toString());
		assertEquals("4'50\"", ((TextView) pace.findViewById(R.id.last_km_pace)).getText().toString());
		assertEquals(3, ((ListView) pace.findViewById(R.id.pace_list)).getAdapter().getCount());

		// share: the screenshot goes up (Runshare, multipart) and the link to WeChat and QQ
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		Screens.tap(detail, R.id.tv_info_share);
		AppSession.waitFor(() -> detail.findViewById(R.id.rl_share).getVisibility() == View.VISIBLE);
		String link = detail.shareTitle;
		assertTrue(link, link.startsWith(server.httpBase() + "/share/run" + detail.history.id));
		Screens.tap(detail, R.id.ll_weixin);
		assertEquals(link, ((WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject).webpageUrl);
		Screens.tap(detail, R.id.tv_info_share);
		AppSession.waitFor(() -> detail.findViewById(R.id.rl_share).getVisibility() == View.VISIBLE);
		Screens.tap(detail, R.id.ll_qq);
		assertTrue(Tencent.lastShareParams.getString("targetUrl").startsWith(server.httpBase() + "/share/"));
	}

	/** A live race is followed (360) while it goes on; when it ends the app goes to its record. */
	@Test
	public void liveRaceUntilItEnds() throws Exception {
		seed();
		final PlatformStore.Race race = new PlatformStore.Race();
		race.id = 777;
		race.time = 300;
		race.miles = 1000;
		race.frequency = 1;
		race.points.addAll(Arrays.asList(point(0, 22.540, 113.950), point(100, 22.543, 113.951),
				point(200, 22.546, 113.952)));
		server.setRace(babyId, race);
		RunningActivity running = openRunning();
		Thread.sleep(600);
		running.findViewById(R.id.running_miles_status).performClick();
		RunningListenerActivity live = Screens.next(RunningListenerActivity.class);
		AppSession.settle();
		assertEquals("1.00", Screens.text(live, R.id.running_distance));
		assertEquals(3, live.map.polylines.get(0).getPoints().size());

		synchronized (server.store) {
			race.miles = 1500;
			race.time = 450;
			race.points.addAll(Arrays.asList(point(300, 22.549, 113.953), point(400, 22.552, 113.954)));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppSession.settle();
		assertEquals("1.50", Screens.text(live, R.id.running_distance));
		assertEquals(5, live.map.polylines.get(0).getPoints().size());

		// the watch ends the race and uploads the run: the app shows it
		synchronized (server.store) {
			race.flag = 2;
		}
		server.addRun(babyId, PlatformStore.now(), 450, 1500, 2000, 90, race.points);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppSession.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_pwd_modification).performClick();
		Screens.next(RunningHistoryActivity.class);
		AppSession.settle();
		RunningDetailActivity detail = Screens.next(RunningDetailActivity.class);
		assertEquals(1500, detail.history.distance);
		AppSession.settle(); // its track (359) comes in before the next test's login
	}

	/** A refused step switch goes back; month rows carry their own month's kilometres; a track seen once comes from the database. */
	@Test
	public void stepRefusalMonthRowsAndCachedTrack() throws Exception {
		seed();
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		server.addRun(babyId, new SimpleDateFormat("yyMMddHHmmss").format(lastMonth.getTime()), 700, 2000,
				2500, 120, null);
		server.addRun(babyId, PlatformStore.now(), 900, 3000, 4000, 200,
				Arrays.asList(point(0, 22.540, 113.950), point(450, 22.550, 113.955), point(900, 22.542, 113.962)));
		RunningActivity running = openRunning();

		server.failNext(516, 1, "手表不在线");
		tapLater(running, R.id.cb_step);
		AppSession.settle();
		assertTrue(Shown.text(running, "手表不在线"));
		assertTrue(((CheckBox) running.findViewById(R.id.cb_step)).isChecked());
		assertEquals(0x02, server.baby(babyId).state.devState & 0x02);

		Thread.sleep(600);
		running.findViewById(R.id.running_miles_circle).performClick();
		RunningHistoryActivity history = Screens.next(RunningHistoryActivity.class);
		monthTotals();
		ListView list = (ListView) history.findViewById(R.id.running_history);
		assertEquals(4, history.displayList.size());
		assertEquals("3.00公里", monthRow(list, 1));
		assertEquals("2.00公里", monthRow(list, 3));

		for (int i = 0; i < 2; i++) {
			list.performItemClick(null, 2, 0);
			RunningDetailActivity detail = Screens.next(RunningDetailActivity.class);
			AppSession.settle();
			AMap map = ((MapView) detail.locusFragment.getView().findViewById(R.id.running_listener_map)).getMap();
			assertEquals(3, map.polylines.get(0).getPoints().size());
			assertEquals(1, server.received(359).size());
		}
	}

	/** A run recorded without any GPS fix (every point -1,-1, as the watch sends it) opens without a track. */
	@Test
	public void runWithoutGpsFixOpensWithoutTrack() throws Exception {
		seed();
		server.addRun(babyId, PlatformStore.now(), 600, 2000, 2500, 120, Arrays.asList(
				new int[] { 0, -1, -1 }, new int[] { 300, -1, -1 }, new int[] { 600, -1, -1 }));
		RunningActivity running = openRunning();
		Thread.sleep(600);
		running.findViewById(R.id.running_miles_circle).performClick();
		RunningHistoryActivity history = Screens.next(RunningHistoryActivity.class);
		monthTotals();
		((ListView) history.findViewById(R.id.running_history)).performItemClick(null, 2, 0);
		RunningDetailActivity detail = Screens.next(RunningDetailActivity.class);
		AppSession.waitFor(() -> server.received(359).size() == 1);
		AppSession.settle();
		assertEquals(3, detail.history.locateParamList.size());
		AMap map = ((MapView) detail.locusFragment.getView().findViewById(R.id.running_listener_map)).getMap();
		assertEquals(0, map.polylines.size());
		assertFalse(detail.isFinishing());
	}

	/** Waits for the month totals (361), which the history asks for once its list (358) is in. */
	private void monthTotals() throws Exception {
		AppSession.waitFor(() -> server.received(361).size() == 1);
		AppSession.settle();
	}

	private static String monthRow(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.day_history_distance)).getText().toString();
	}
}

