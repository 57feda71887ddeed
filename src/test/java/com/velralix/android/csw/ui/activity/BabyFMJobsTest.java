package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import com.velralix.android.csw.R;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Baby FM, from Home's drawer, against the Ximalaya stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class BabyFMJobsTest {
	@Rule
	public PlatformStandIn platform = new PlatformStandIn();

	@Test
	public void browsePlayAndSearch() throws Exception {
		platform.server().seedAccount("13800000001", "123456");
		platform.server().addBaby("13800000001", "13900000001", "小明");
		AppSession.init();
		AppSession.login("13800000001", "123456");
		HomeActivity home = Screens.open(HomeActivity.class);
		Screens.tap(home, R.id.ll_child_fm);
		BabyFMActivity fm = Screens.next(BabyFMActivity.class);

		// the children's category: its tags
		AbsListView tagList = (AbsListView) fm.fragments.get(1).getView().findViewById(R.id.list);
		List<String> tags = new ArrayList<>();
		// The tag list has no header rows, so a tag's index in items() is also its click position.
		for (Object t : items(tagList)) tags.add(((Tag) t).getTagName());
		assertEquals("[儿歌, 睡前故事, 国学启蒙, 英语启蒙, 动画故事]", tags.toString());

		// a tag: its albums, in each tab's order
		click(tagList, tags.indexOf("动画故事"));
		assertEquals("动画故事", Screens.text(fm, R.id.top_view_title));
		AbsListView albumList = (AbsListView) fm.fragments.get(2).getView().findViewById(R.id.list);
		assertEquals("[小熊一家的故事, 森林小剧场]", albumTitles(albumList));
		// The playing and newest tabs both put the second album first; the default tab brings the
		// first order back.
		Screens.tap(fm, R.id.fm_album_tab_playing);
		assertEquals("[森林小剧场, 小熊一家的故事]", albumTitles(albumList));
		Screens.tap(fm, R.id.fm_album_tab_newest);
		assertEquals("[森林小剧场, 小熊一家的故事]", albumTitles(albumList));
		Screens.tap(fm, R.id.fm_album_tab_default);
		assertEquals("[小熊一家的故事, 森林小剧场]", albumTitles(albumList));

		// an album: its tracks under its announcer, 20 a page, the rest on scroll
		click(albumList, 1 + 1);
		assertEquals("森林小剧场", Screens.text(fm, R.id.top_view_title));
		assertEquals("动画小剧场", Screens.text(fm, R.id.nickname));
		AbsListView trackList = (AbsListView) fm.fragments.get(3).getView().findViewById(R.id.list);
		// 20 tracks is one page; the load-more footer brings the remaining 6, 26 in all.
		assertEquals(20, items(trackList).size());
		loadMore(trackList);
		List<Object> tracks = items(trackList);
		assertEquals(26, tracks.size());
		assertEquals("森林小剧场 第26集", ((Track) tracks.get(25)).getTrackTitle());

		// play the second track: the player bar shows it; pause, play, next, previous, seek
		for (Object t : tracks) {
			// Track durations are in seconds and the shadow wants milliseconds, so 300 s is
			// registered as 300000 ms; this is how the second track shows 05:00.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((Track) t).getPlayUrl64()),
					new ShadowMediaPlayer.MediaInfo(((Track) t).getDuration() * 1000, 0));
		}
		XmPlayerManager player = XmPlayerManager.getInstance(RuntimeEnvironment.getApplication());
		// The track list has two header rows, so position 2 + 1 is the track at index 1, 第2集.
		click(trackList, 2 + 1);
		assertEquals("森林小剧场 第2集", Screens.text(fm, R.id.tv_track_name));
		assertEquals("05:00", Screens.text(fm, R.id.tv_duration));
		assertTrue(player.isPlaying());
		Screens.tap(fm, R.id.iv_track_control);
		assertFalse("paused", player.isPlaying());
		Screens.tap(fm, R.id.iv_track_control);
		assertTrue("playing again", player.isPlaying());
		Screens.tap(fm, R.id.iv_next_track);
		assertEquals("森林小剧场 第3集", Screens.text(fm, R.id.tv_track_name));
		// From 第3集, two taps on previous step back to 第1集.
		Screens.tap(fm, R.id.iv_last_track);
		Screens.tap(fm, R.id.iv_last_track);
		assertEquals("森林小剧场 第1集", Screens.text(fm, R.id.tv_track_name));
		SeekBar seek = (SeekBar) fm.findViewById(R.id.sb_track);
		seek.setProgress(50);
		// setProgress alone only reports a progress change; the seek is applied when the touch
		// ends, so onStopTrackingTouch is called as a finger lift would call it.
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		shadowOf(Looper.getMainLooper()).idle();
		// Progress 50 lands the position at 02:30.
		assertEquals("02:30", Screens.text(fm, R.id.tv_schedule));

		// back to the categories, then search by keyword: 20 matches, then the rest; nothing found
		Screens.tap(fm, R.id.top_view_back);
		assertEquals("动画故事", Screens.text(fm, R.id.top_view_title));
		Screens.tap(fm, R.id.top_view_back);
		assertEquals("宝贝电台", Screens.text(fm, R.id.top_view_title));
		Screens.tap(fm, R.id.fm_image_search);
		Screens.type(fm, R.id.fm_search_edit, "睡前故事");
		// 1 s of virtual time runs any delayed work the typing posted, so the results list is
		// filled before it is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AbsListView found = (AbsListView) fm.fragments.get(0).getView().findViewById(R.id.list);
		assertEquals(20, items(found).size());
		loadMore(found);
		// The first search page holds 20 matches; load-more adds 8, 28 in all.
		assertEquals(28, items(found).size());
		Screens.type(fm, R.id.fm_search_edit, "恐龙");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// A keyword with no matches shows the empty view with its message rather than an empty
		// list.
		View empty = fm.fragments.get(0).getView().findViewById(R.id.empty_view);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("没有找到相关节目", ((android.widget.TextView) empty).getText().toString());
	}

	@Test
	public void playerAtListEndsAndBlankSearch() throws Exception {
		platform.server().seedAccount("13800000001", "123456");
		AppSession.init();
		AppSession.login("13800000001", "123456");
		BabyFMActivity fm = Screens.open(BabyFMActivity.class);
		// Tag position 1, then album position 1 + 1 (one header row); that album has 4 tracks.
		click((AbsListView) fm.fragments.get(1).getView().findViewById(R.id.list), 1);
		click((AbsListView) fm.fragments.get(2).getView().findViewById(R.id.list), 1 + 1);
		AbsListView trackList = (AbsListView) fm.fragments.get(3).getView().findViewById(R.id.list);
		List<Object> tracks = items(trackList);
		assertEquals(4, tracks.size());
		for (Object t : tracks) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((Track) t).getPlayUrl64()),
					new ShadowMediaPlayer.MediaInfo(((Track) t).getDuration() * 1000, 0));
		}
		XmPlayerManager player = XmPlayerManager.getInstance(RuntimeEnvironment.getApplication());

		// the first track: no previous one; its row tapped again pauses and plays it
		click(trackList, 2);
		assertEquals("小熊过生日", Screens.text(fm, R.id.tv_track_name));
		Screens.tap(fm, R.id.iv_last_track);
		assertTrue(Shown.text(fm, "已经是第一首了"));
		assertEquals("小熊过生日", Screens.text(fm, R.id.tv_track_name));
		// A second tap on the row that is already playing pauses it, and a third tap plays it
		// again.
		click(trackList, 2);
		assertFalse(player.isPlaying());
		click(trackList, 2);
		assertTrue(player.isPlaying());
		// played to its end, the next track follows
		ShadowLooper.idleMainLooper(420, TimeUnit.SECONDS);
		assertEquals("小熊去露营", Screens.text(fm, R.id.tv_track_name));
		assertTrue(player.isPlaying());
		// the last track: no next one
		click(trackList, 2 + 3);
		Screens.tap(fm, R.id.iv_next_track);
		assertTrue(Shown.text(fm, "已经是最后一首了"));
		assertEquals("小熊的新朋友", Screens.text(fm, R.id.tv_track_name));

		// searching with an empty box finds nothing
		Screens.tap(fm, R.id.top_view_back);
		Screens.tap(fm, R.id.top_view_back);
		Screens.tap(fm, R.id.fm_image_search);
		// The search button is tapped with nothing typed, and the empty view with its message is
		// shown.
		Screens.tap(fm, R.id.fm_search_action);
		View empty = fm.fragments.get(0).getView().findViewById(R.id.empty_view);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("没有找到相关节目", ((android.widget.TextView) empty).getText().toString());
	}

	/** The rows a list shows (its headers and footers left out). */
	private static List<Object> items(AbsListView list) {
		ListAdapter adapter = list.getAdapter();
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Only Track, Album and Tag rows are kept, so header and load-more rows are left out
			// of counts such as 20 and 26.
			if (item instanceof Track || item instanceof Album || item instanceof Tag) rows.add(item);
		}
		return rows;
	}

	private static String albumTitles(AbsListView list) {
		List<String> titles = new ArrayList<>();
		for (Object a : items(list)) titles.add(((Album) a).getAlbumTitle());
		return titles.toString();
	}

	/** Taps the row at a list position (headers count). */
	private static void click(AbsListView list, int position) {
		// The item is clicked with no row view, using the adapter's id for that position; the idle
		// then runs what the click posted.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the list's load-more footer. */
	private static void loadMore(AbsListView list) {
		ListAdapter adapter = list.getAdapter();
		// The footer is taken to be the adapter's last position; its view is built and clicked
		// directly, as a tap on it would be.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
