/*
 * Drives OfflineMapService through its start commands and checks its broadcasts and the download
 * list that OfflineMapManager reports. Two cities are queued in CacheUtils before the service is
 * created. A map_download for the first lets the service go on to the second, then an unknown
 * city's download fails and a map_delete removes a city. The receiver records each broadcast's
 * action, downName, status and completeCode, with -9 marking an absent extra.
 */
package com.velralix.android.csw.service.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.others.utils.CacheUtils;
import com.velralix.android.csw.testutil.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** OfflineMapService serves the offline map queue: map_download, the next waiting city, map_delete. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapServiceJobsTest {

	/**
	 * Only the name and code are set, which is all the queue needs here.
	 */
	private static OfflineCity city(String name, String code) {
		OfflineCity city = new OfflineCity();
		city.cityName = name;
		city.cityCode = code;
		return city;
	}

	private static Intent command(String action, String cityName) {
		// The service is addressed by city name, and cityCode is sent empty.
		return new Intent(action).putExtra("cityName", cityName).putExtra("cityCode", "");
	}

	private static List<String> downloaded(Application app) {
		List<String> names = new ArrayList<String>();
		// A new manager with no listener is made only to read the list, which is compared in the
		// order it comes back.
		for (OfflineMapCity c : new OfflineMapManager(app, null).getDownloadOfflineMapCityList()) {
			names.add(c.getCity());
		}
		return names;
	}

	@Test
	public void downloadsTheQueueInTurnAndDeletes() {
		// freshProcess clears CswApp's offlineCities, so the queue holds only the two cities added
		// below.
		AppSession.freshProcess();
		Application app = RuntimeEnvironment.getApplication();
		final List<String> heard = new ArrayList<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction() + " " + intent.getStringExtra("downName") + " "
						+ intent.getIntExtra("status", -9) + " " + intent.getIntExtra("completeCode", -9));
			}
		}, new IntentFilter("map_update_progress") {
			{
				// The anonymous IntentFilter subclass adds its two other actions in an instance
				// initializer.
				addAction("map_delete");
				addAction("map_download_failed");
			}
		});
		// the city list queues Beijing, then Shanghai waiting behind it
		CacheUtils.addOfflineCity(city("北京市", "010"));
		CacheUtils.addOfflineCity(city("上海市", "021"));
		OfflineMapService service = Robolectric.buildService(OfflineMapService.class).create().get();

		service.onStartCommand(command("map_download", "北京市"), 0, 1);
		// This moves the main looper's clock three seconds ahead, which runs the service's delayed
		// progress posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(heard.contains("map_update_progress 北京市 0 50"));
		// Shanghai's 50 must appear in the record after Beijing's 90, so the waiting city follows
		// the first.
		assertTrue(heard.indexOf("map_update_progress 上海市 0 50") > heard.indexOf("map_update_progress 北京市 0 90"));
		assertEquals("[北京市, 上海市]", downloaded(app).toString());

		// Clearing the record leaves the next assertion only the broadcasts of the two new
		// commands, in order.
		heard.clear();
		service.onStartCommand(command("map_download", "火星市"), 0, 2);
		service.onStartCommand(command("map_delete", "北京市"), 0, 3);
		shadowOf(Looper.getMainLooper()).idle();
		// Neither broadcast carries status or completeCode, so both read -9, and they arrive in
		// the order the commands were given.
		assertEquals("[map_download_failed 火星市 -9 -9, map_delete 北京市 -9 -9]", heard.toString());
		assertEquals("[上海市]", downloaded(app).toString());
	}
}
