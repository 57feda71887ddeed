/*
 * Hands search results from the SDK to the search fragment, keeping them only if the keyword
 * captured at construction still matches the activity's keyword.
 */
package com.velralix.android.csw.ui.activity;

import android.text.TextUtils;

import com.velralix.android.csw.others.utils.LogUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;

class BabyFMSearchCallback implements IDataCallBack {
	final BabyFMActivity activity;
	final String keyword;

	BabyFMSearchCallback(BabyFMActivity a) {
		activity = a;
		keyword = a.keyword;
	}

	public void handleSearchResult(SearchTrackList trackList) {
		LogUtils.error(
				"search",
				" onSuccess:"
						+ (trackList == null ? "null" : (trackList.getTracks() == null ? 0
								: trackList.getTracks().size())));
		// Typing "ab" then "abc" makes the "ab" reply fail this test and be dropped; loading is
		// hidden either way.
		if (trackList != null && TextUtils.equals(keyword, activity.keyword)) {
			activity.tracks = trackList.getTracks();
			activity.searchFragment.showResults(activity.keyword,
					activity.tracks);
		}
		activity.searchFragment.hideLoading();
	}

	@Override
	public void onError(int code, String message) {
		LogUtils.error("search", "onError");
		// Errors show a null result list for the current keyword, regardless of the captured one.
		activity.searchFragment.showResults(activity.keyword, null);
		activity.searchFragment.hideLoading();
	}

	@Override
	public void onSuccess(final Object obj) {
		handleSearchResult((SearchTrackList) obj);
	}
}
