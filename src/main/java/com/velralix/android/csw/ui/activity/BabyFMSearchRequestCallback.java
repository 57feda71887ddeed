/*
 * Follows the same flow as BabyFMSearchCallback but reaches the activity through the
 * BabyFMSearchRunnable that issued the request. On success it stores and shows the tracks only if
 * the keyword captured at construction still matches the activity's keyword. On error it shows a
 * null result for the current keyword, and both paths hide the loading indicator.
 */
package com.velralix.android.csw.ui.activity;

import android.text.TextUtils;

import com.velralix.android.csw.others.utils.LogUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;

class BabyFMSearchRequestCallback implements IDataCallBack {
	final BabyFMSearchRunnable runnable;
	final String keyword;

	BabyFMSearchRequestCallback(BabyFMSearchRunnable r) {
		runnable = r;
		// The runnable has already updated activity.keyword before building this callback, so the
		// snapshot holds the text this request searched for.
		keyword = r.activity.keyword;
	}

	public void handleSearchResult(SearchTrackList trackList) {
		LogUtils.error(
				"search",
				" onSuccess:"
						+ (trackList == null ? "null" : (trackList.getTracks() == null ? 0
								: trackList.getTracks().size())));
		if (trackList != null && TextUtils.equals(keyword, runnable.activity.keyword)) {
			runnable.activity.tracks = trackList.getTracks();
			runnable.activity.searchFragment.showResults(
					runnable.activity.keyword, runnable.activity.tracks);
		}
		runnable.activity.searchFragment.hideLoading();
	}

	@Override
	public void onError(int code, String message) {
		LogUtils.error("search", "onError");
		runnable.activity.searchFragment.showResults(runnable.activity.keyword,
				null);
		runnable.activity.searchFragment.hideLoading();
	}

	@Override
	public void onSuccess(final Object obj) {
		handleSearchResult((SearchTrackList) obj);
	}
}
