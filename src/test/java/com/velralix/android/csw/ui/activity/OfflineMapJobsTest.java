package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Offline maps from Home's drawer: download a city, pause and go on, see it downloaded, delete it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapJobsTest {
	@Rule
	public PlatformStandIn platform = new PlatformStandIn();

	/** The shown row of the list whose city name is this one. */
	private static View row(ViewGroup list, String city) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 3000);
		shadowOf(Looper.getMainLooper()).idle(); // the rows show their state through a handler
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.offline_city_name);
			if (name != null && city.equals(name.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String status(View row) {
		return ((TextView) row.findViewById(R.id.offline_city_status)).getText().toString();
	}

	/** Lets the download count on for this long. */
	private static void downloadFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void downloadPauseGoOnAndDeleteCity() throws Exception {
		platform.server().seedAccount("13800000001", "123456");
		AppSession.init();
		AppSession.login("13800000001", "123456");
		HomeActivity home = Screens.open(HomeActivity.class);
		AppSession.settle();
		Thread.sleep(600);
		home.findViewById(2131558920).performClick();
		OfflineMapActivity maps = Screens.next(OfflineMapActivity.class);

		// the city list: provinces with their cities, municipalities in their own group
		ExpandableListView cities = (ExpandableListView) maps.findViewById(R.id.city_list);
		assertEquals("直辖市", maps.cityAdapter.getGroup(1));
		assertEquals("广东省", maps.cityAdapter.getGroup(3));
		cities.expandGroup(1);
		View beijing = row(cities, "北京市");
		assertNotNull(beijing);
		assertEquals("", status(beijing));

		beijing.performClick();
		downloadFor(350);
		beijing = row(cities, "北京市");
		assertEquals("下载中30%", status(beijing));
		beijing.performClick(); // pause
		downloadFor(500);
		beijing = row(cities, "北京市");
		assertEquals("已暂停30%", status(beijing));
		beijing.performClick(); // go on
		downloadFor(1000);
		beijing = row(cities, "北京市");
		assertEquals("已下载", status(beijing));

		// the downloaded list shows it; a long press deletes it
		maps.findViewById(R.id.offline_installed).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup downloaded = (ViewGroup) (maps.pager.getChildAt(0) == cities ? maps.pager.getChildAt(1)
				: maps.pager.getChildAt(0));
		View done = row(downloaded, "北京市");
		assertEquals("已下载", status(done));
		done.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Shown.text(maps, "删除成功"));
		assertNull(row(downloaded, "北京市"));
	}

	/** A download that loses the network stops with a tip, and the row says it failed. */
	@Test
	public void networkLossStopsDownload() {
		OfflineMapActivity maps = Screens.open(OfflineMapActivity.class);
		ExpandableListView cities = (ExpandableListView) maps.findViewById(R.id.city_list);
		cities.expandGroup(1);
		row(cities, "上海市").performClick();
		downloadFor(250);
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) maps
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		downloadFor(300);
		assertTrue(Shown.text(maps, maps.getString(R.string.download_with_net_error)));
		assertEquals("下载出错", status(row(cities, "上海市")));
	}
}
