// Stand-in for the Ximalaya open SDK's content service: the small catalogue the stand-in CommonRequest answers from.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds the fixed data that the stub CommonRequest serves in place of the SDK's server: three
 * categories, seven announcers and twelve albums, each row a string array read by column index.
 * The helpers build new SDK model objects from a row on each call, and nothing is cached. Values
 * the server would send are derived here instead, as the worked example at track shows.
 */
final class Catalogue {
	static final String HOST = "http://127.0.0.1/xima/";
	private static final long DAY = 24L * 3600 * 1000;

	// category id, name, album tags (type 0)
	static final String[][] CATEGORIES = {
			{"6", "儿童", "儿歌,睡前故事,国学启蒙,英语启蒙,动画故事"},
			{"3", "有声书", "童话,科普"},
			{"2", "音乐", "轻音乐,古典"},
	};

	// announcer id, nickname
	static final String[][] ANNOUNCERS = {
			{"501", "童声合唱团"}, {"502", "Miss Lily"}, {"503", "故事姐姐"}, {"504", "国学小课堂"},
			{"505", "动画小剧场"}, {"506", "书香电台"}, {"507", "宝宝音乐屋"},
	};

	// album id, category id, tags, title, announcer row, play count, created (yyyy-MM-dd),
	// tracks "title:seconds|..." or "*N:seconds" for N numbered episodes. Row order is the default ranking.
	static final String[][] ALBUMS = {
			{"1001", "6", "儿歌", "经典儿歌精选", "0", "980000", "2015-03-02", "小星星:95|两只老虎:80|找朋友:88|拔萝卜:120|小燕子:102|数鸭子:110"},
			{"1002", "6", "儿歌,英语启蒙", "英文儿歌童谣", "1", "560000", "2016-01-18", "Twinkle Twinkle Little Star:96|Old MacDonald Had a Farm:142|Row Row Row Your Boat:64|The Wheels on the Bus:130"},
			{"1003", "6", "睡前故事", "晚安宝贝睡前故事", "2", "1250000", "2015-09-10", "*24:480"},
			{"1004", "6", "睡前故事,动画故事", "小熊一家的故事", "2", "320000", "2016-06-01", "小熊过生日:420|小熊去露营:455|小熊学游泳:398|小熊的新朋友:440"},
			{"1005", "6", "国学启蒙", "三字经诵读", "3", "410000", "2014-11-20", "人之初:300|昔孟母:310|养不教:295|玉不琢:305|香九龄:298"},
			{"1006", "6", "国学启蒙", "唐诗三百首儿童版", "3", "760000", "2016-03-08", "静夜思:75|春晓:70|登鹳雀楼:72|咏鹅:68|悯农:74"},
			{"1007", "6", "英语启蒙", "宝宝学英语字母", "1", "150000", "2016-08-22", "Letter A:180|Letter B:175|Letter C:182"},
			{"1008", "6", "动画故事", "森林小剧场", "4", "2100000", "2016-09-30", "*26:300"},
			{"3001", "3", "童话", "格林童话", "5", "880000", "2015-05-12", "白雪公主:900|小红帽:720|青蛙王子:680"},
			{"3002", "3", "科普", "十万个为什么", "5", "430000", "2016-04-15", "天为什么是蓝的:360|月亮为什么会变:380|鱼为什么不会淹死:350"},
			{"2001", "2", "轻音乐", "宝宝安睡轻音乐", "6", "670000", "2015-12-24", "摇篮曲:210|星空:240|雨后:230"},
			{"2002", "2", "古典", "古典音乐启蒙", "6", "210000", "2016-07-07", "小夜曲:320|四季·春:600|欢乐颂:240"},
	};

	private Catalogue() {
	}

	static long categoryId(String[] row) { return Long.parseLong(row[0]); }

	static Category category(String[] row) {
		Category category = new Category();
		category.setId(categoryId(row));
		category.setCategoryName(row[1]);
		return category;
	}

	static List<Tag> tags(String[] categoryRow) {
		List<Tag> tags = new ArrayList<>();
		for (String name : categoryRow[2].split(",")) {
			Tag tag = new Tag();
			tag.setTagName(name);
			tags.add(tag);
		}
		return tags;
	}

	static long albumId(String[] row) { return Long.parseLong(row[0]); }
	static long albumCategory(String[] row) { return Long.parseLong(row[1]); }
	static List<String> albumTags(String[] row) { return Arrays.asList(row[2].split(",")); }
	static String albumTitle(String[] row) { return row[3]; }
	static long playCount(String[] row) { return Long.parseLong(row[5]); }

	static long createdAt(String[] row) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		try {
			return format.parse(row[6]).getTime();
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	static String cover(long albumId, String size) { return HOST + "cover/" + albumId + "_" + size + ".jpg"; }

	static Announcer announcer(String[] albumRow) {
		String[] a = ANNOUNCERS[Integer.parseInt(albumRow[4])];
		Announcer announcer = new Announcer();
		announcer.setAnnouncerId(Long.parseLong(a[0]));
		announcer.setNickname(a[1]);
		announcer.setAvatarUrl(HOST + "avatar/" + a[0] + ".jpg");
		announcer.setKind("user");
		return announcer;
	}

	static Album album(String[] row) {
		long id = albumId(row);
		Album album = new Album();
		album.setId(id);
		album.setAlbumTitle(albumTitle(row));
		album.setCoverUrlSmall(cover(id, "small"));
		album.setCoverUrlMiddle(cover(id, "middle"));
		album.setCoverUrlLarge(cover(id, "large"));
		album.setAnnouncer(announcer(row));
		album.setPlayCount(playCount(row));
		album.setIncludeTrackCount(trackSpecs(row).size());
		album.setCreatedAt(createdAt(row));
		return album;
	}

	/** The album's tracks as {title, seconds}, in album order. */
	static List<String[]> trackSpecs(String[] row) {
		List<String[]> specs = new ArrayList<>();
		if (row[7].startsWith("*")) {
			String[] parts = row[7].substring(1).split(":");
			int n = Integer.parseInt(parts[0]);
			for (int i = 1; i <= n; i++) {
				specs.add(new String[] {albumTitle(row) + " 第" + i + "集", parts[1]});
			}
		} else {
			for (String spec : row[7].split("\\|")) {
				specs.add(spec.split(":"));
			}
		}
		return specs;
	}

	/** Track number {@code order} (1-based) of the album row; its id is album id * 100 + order. */
	static Track track(String[] row, int order) {
		String[] spec = trackSpecs(row).get(order - 1);
		long albumId = albumId(row);
		// Derived rather than served. For album 1003 and order 2, the id is 100302, the play count
		// is 1250000 / 3 = 416666, and the created and updated times are two days after the
		// album's date.
		long id = albumId * 100 + order;
		Track track = new Track();
		track.setDataId(id);
		track.setKind("track");
		track.setTrackTitle(spec[0]);
		track.setDuration(Integer.parseInt(spec[1]));
		track.setOrderNum(order);
		track.setPlayCount((int) (playCount(row) / (order + 1)));
		track.setCreatedAt(createdAt(row) + order * DAY);
		track.setUpdatedAt(createdAt(row) + order * DAY);
		track.setCoverUrlSmall(cover(albumId, "small"));
		track.setCoverUrlMiddle(cover(albumId, "middle"));
		track.setCoverUrlLarge(cover(albumId, "large"));
		track.setPlayUrl32(HOST + "audio/32/" + id + ".mp3");
		track.setPlayUrl64(HOST + "audio/64/" + id + ".mp3");
		track.setTrackTags(row[2]);
		track.setFree(true);
		track.setAnnouncer(announcer(row));
		SubordinatedAlbum album = new SubordinatedAlbum();
		album.setAlbumId(albumId);
		album.setAlbumTitle(albumTitle(row));
		album.setCoverUrlSmall(cover(albumId, "small"));
		album.setCoverUrlMiddle(cover(albumId, "middle"));
		album.setCoverUrlLarge(cover(albumId, "large"));
		track.setAlbum(album);
		return track;
	}
}
