// Stand-in for the Ximalaya open SDK class CommonRequest: answers from the shipped Catalogue, filtered, sorted and paged.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Answers the SDK's data requests from the in-memory Catalogue instead of the Ximalaya open
 * platform's web service. Each public method filters, sorts and pages the catalogue rows, and
 * answer hands the result or the error to the callback on the main looper. The static methods page
 * through INSTANCE, so setDefaultPagesize changes every paged answer.
 */
public class CommonRequest {
	/** onError code for a missing or malformed parameter. */
	public static final int ERROR_PARAM = 1;

	private static final CommonRequest INSTANCE = new CommonRequest();

	private Context context;
	private String appSecret;
	private int defaultPagesize = 20;

	public static CommonRequest getInstanse() {
		return INSTANCE;
	}

	/**
	 * Only stores the context and the secret; unlike the SDK, nothing is registered or checked,
	 * and no request ever leaves the device.
	 */
	public void init(Context context, String appSecret) {
		this.context = context.getApplicationContext();
		this.appSecret = appSecret;
	}

	public void setDefaultPagesize(int size) {
		defaultPagesize = size;
	}

	/** All categories; no parameter is read. */
	public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callBack) {
		answer(callBack, () -> {
			List<Category> categories = new ArrayList<>();
			for (String[] row : Catalogue.CATEGORIES) {
				categories.add(Catalogue.category(row));
			}
			CategoryList list = new CategoryList();
			list.setCategories(categories);
			return list;
		});
	}

	/** Keys: category_id (required), type (0 = album tags, the only kind the catalogue has; default 0). */
	public static void getTags(Map<String, String> params, IDataCallBack<TagList> callBack) {
		answer(callBack, () -> {
			long categoryId = required(params, "category_id");
			long type = optional(params, "type", 0);
			List<Tag> tags = new ArrayList<>();
			for (String[] row : Catalogue.CATEGORIES) {
				if (type == 0 && Catalogue.categoryId(row) == categoryId) {
					tags.addAll(Catalogue.tags(row));
				}
			}
			TagList list = new TagList();
			list.setTagList(tags);
			return list;
		});
	}

	/**
	 * Keys: category_id (required), tag_name (none = all tags), calc_dimension (1 catalogue ranking,
	 * 2 most played first, 3 newest first), page (from 1), count (default page size).
	 */
	public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
		answer(callBack, () -> {
			long categoryId = required(params, "category_id");
			String tagName = params.get("tag_name");
			long dimension = optional(params, "calc_dimension", 1);
			List<String[]> rows = new ArrayList<>();
			for (String[] row : Catalogue.ALBUMS) {
				if (Catalogue.albumCategory(row) == categoryId
						&& (isEmpty(tagName) || Catalogue.albumTags(row).contains(tagName))) {
					rows.add(row);
				}
			}
			if (dimension == 2) {
				Collections.sort(rows, Comparator.comparingLong((String[] r) -> Catalogue.playCount(r)).reversed());
			} else if (dimension == 3) {
				Collections.sort(rows, Comparator.comparingLong((String[] r) -> Catalogue.createdAt(r)).reversed());
			}
			List<Album> albums = new ArrayList<>();
			for (String[] row : INSTANCE.page(rows, params)) {
				albums.add(Catalogue.album(row));
			}
			AlbumList list = new AlbumList();
			list.setAlbums(albums);
			return list;
		});
	}

	/** Keys: album_id (required), sort (asc or desc by track order; default asc), page, count. */
	public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
		answer(callBack, () -> {
			long albumId = required(params, "album_id");
			boolean desc = "desc".equalsIgnoreCase(params.get("sort"));
			List<Track> tracks = new ArrayList<>();
			for (String[] row : Catalogue.ALBUMS) {
				if (Catalogue.albumId(row) == albumId) {
					int n = Catalogue.trackSpecs(row).size();
					for (int i = 1; i <= n; i++) {
						tracks.add(Catalogue.track(row, desc ? n + 1 - i : i));
					}
				}
			}
			TrackList list = new TrackList();
			list.setTracks(new ArrayList<>(INSTANCE.page(tracks, params)));
			return list;
		});
	}

	/**
	 * Keys: q (required; matched case-insensitively in track titles, album titles and album tags),
	 * page, count. Results come in catalogue order.
	 */
	public static void getSearchedTracks(Map<String, String> params, IDataCallBack<SearchTrackList> callBack) {
		answer(callBack, () -> {
			String q = params.get("q");
			if (isEmpty(q)) {
				throw new IllegalArgumentException("missing parameter q");
			}
			q = q.toLowerCase(Locale.ROOT);
			List<Track> tracks = new ArrayList<>();
			for (String[] row : Catalogue.ALBUMS) {
				boolean albumMatch = Catalogue.albumTitle(row).toLowerCase(Locale.ROOT).contains(q)
						|| Catalogue.albumTags(row).contains(q);
				List<String[]> specs = Catalogue.trackSpecs(row);
				for (int i = 1; i <= specs.size(); i++) {
					if (albumMatch || specs.get(i - 1)[0].toLowerCase(Locale.ROOT).contains(q)) {
						tracks.add(Catalogue.track(row, i));
					}
				}
			}
			SearchTrackList list = new SearchTrackList();
			list.setTracks(new ArrayList<>(INSTANCE.page(tracks, params)));
			return list;
		});
	}

	private <T> List<T> page(List<T> all, Map<String, String> params) {
		long count = optional(params, "count", defaultPagesize);
		long page = optional(params, "page", 1);
		if (count <= 0) {
			count = defaultPagesize;
		}
		long from = (Math.max(page, 1) - 1) * count;
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + count)));
	}

	private static long required(Map<String, String> params, String key) {
		if (isEmpty(params.get(key))) {
			throw new IllegalArgumentException("missing parameter " + key);
		}
		return optional(params, key, 0);
	}

	private static long optional(Map<String, String> params, String key, long defaultValue) {
		String value = params.get(key);
		if (isEmpty(value)) {
			return defaultValue;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("bad parameter " + key + "=" + value);
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Works the answer out now and hands it to the callback on the main looper, as the SDK does. */
	private static <T> void answer(final IDataCallBack<T> callBack, Callable<T> work) {
		T result = null;
		String error = null;
		try {
			// Unlike the SDK, which fetches off the main thread, this stub runs the work on the
			// caller's thread before the post. Every failure reaches onError with code 1 rather
			// than a server or network code.
			result = work.call();
		} catch (Exception e) {
			error = e.getMessage();
		}
		final T data = result;
		final String message = error;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (message != null) {
				callBack.onError(ERROR_PARAM, message);
			} else {
				callBack.onSuccess(data);
			}
		});
	}
}
