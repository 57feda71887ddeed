/*
 * Drives the history screen against a seeded platform. A logged-in user opens it from Home, and
 * the app queries the day's locate records. The map then draws one track, a marker per record and
 * one moving marker. Replay walks that marker along the track as the progress bar advances, and
 * date changes are refused until replay is paused. Picking a date with no records clears the track
 * and shows a message. A refused query shows the platform's own text instead.
 */
package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.SeekBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.velralix.android.csw.R;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import standin.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {
	@Rule
	public PlatformStandIn platform = new PlatformStandIn();

	@Test
	public void historyTrackReplaysAndEmptyDateSaysSo() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount("13800000001", "123456");
		// The baby's platform id is kept so the locate records below attach to it.
		long baby = server.addBaby("13800000001", "13900000001", "小明").id;
		String today = new SimpleDateFormat("yyMMdd").format(new java.util.Date());
		for (int i = 0; i < 25; i++) { // more than the app's page of 20: 353, then 354
			// Latitude rises 0.001 per record, so record 24 sits at 22.524. The fourth argument
			// alternates 0 and 100. The time is today's yyMMdd plus 08mm00: for example, i = 3
			// gives 08:03:00, so all records fall on today in order.
			server.addLocateRecord(baby, 22.50 + i * 0.001, 113.90, i % 2 == 0 ? 0 : 100,
					today + String.format("08%02d00", i));
		}
		AppSession.init();
		AppSession.login("13800000001", "123456");
		HomeActivity home = Screens.open(HomeActivity.class);
		AppSession.settle();
		Screens.tap(home, R.id.btn_history);
		final HistoryActivity history = Screens.next(HistoryActivity.class);
		AppSession.settle();
		// The first load sends each page frame exactly once; the later date query is what raises
		// the 353 count to 2.
		assertEquals(1, server.received(353).size());
		assertEquals(1, server.received(354).size());
		final AMap map = ((MapView) history.findViewById(R.id.his_map_view)).getMap();
		// All 25 records join into a single polyline rather than one per page.
		assertEquals(1, map.polylines.size());
		assertEquals(25, map.polylines.get(0).getPoints().size());
		assertEquals(26, map.markers.size()); // a marker per record and the moving one
		// The moving marker is the last one added, after the 25 record markers.
		final Marker moving = map.markers.get(25);
		final LatLng start = moving.getPosition();

		// replay: the moving marker walks the track and the bar follows it
		final SeekBar bar = (SeekBar) history.findViewById(R.id.play_progress_bar);
		// 25 points leave 24 gaps, and 24 times 50 gives a maximum of 1200.
		assertEquals(24 * 50, bar.getMax());
		Screens.tap(history, R.id.btn_play);
		AppSession.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// 60 is past the first 50 steps, so the marker should have left the first point
				// before the check below.
				return bar.getProgress() >= 60;
			}
		});
		// The 1e-6 tolerance is far below the 0.001 latitude step between records, so any move
		// along the track counts.
		assertNotEquals(start.latitude, moving.getPosition().latitude, 1e-6);
		// The play button is a CheckBox whose checked state means replay is running.
		assertTrue(((CheckBox) history.findViewById(R.id.btn_play)).isChecked());
		// no other date while the track plays
		Screens.tap(history, R.id.his_query_button);
		assertTrue(Shown.text(history, history.getString(R.string.cant_change_whenplay)));
		// The refused date change sends no new 353 query.
		assertEquals(1, server.received(353).size());
		// A second tap pauses replay, which lets the date picker be used below.
		Screens.tap(history, R.id.btn_play);
		assertFalse(((CheckBox) history.findViewById(R.id.btn_play)).isChecked());

		// a date without records
		Thread.sleep(500); // taps are apart (ClickThrottle)
		Screens.tap(history, R.id.layout_date_picker);
		Dialog picker = ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		((DatePicker) picker.findViewById(R.id.datepickDialogDatePicker)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// Confirming yesterday, which has no records, triggers a fresh query.
		picker.findViewById(R.id.baseConfirmButton).performClick();
		AppSession.settle();
		assertEquals(2, server.received(353).size());
		// Calendar's month is zero-based, so one is added, and no part is zero-padded, matching
		// the date inside the shown message.
		String date = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
		assertTrue(Shown.text(history, history.getString(R.string.baby_history_error) + date
				+ history.getString(R.string.baby_history_date)));
		// The earlier track is removed when the new date comes back empty, not left on the map.
		assertEquals(0, map.polylines.size());
	}

	@Test
	public void refusedQuerySaysWhy() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount("13800000001", "123456");
		server.addBaby("13800000001", "13900000001", "小明");
		// The next 353 reply carries a failure with this text, so the first query on opening is
		// the one refused.
		server.failNext(353, 1, "查询过于频繁");
		AppSession.init();
		AppSession.login("13800000001", "123456");
		HomeActivity home = Screens.open(HomeActivity.class);
		AppSession.settle();
		Screens.tap(home, R.id.btn_history);
		HistoryActivity history = Screens.next(HistoryActivity.class);
		AppSession.settle();
		// The platform's own text reaches the user rather than a generic message.
		assertTrue(Shown.text(history, "查询过于频繁"));
	}
}
