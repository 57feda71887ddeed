/*
 * Runs a delayed search. Empty text only turns loading off, and a search starts only if the box
 * still holds the text this runnable was created with, so runnables queued for older text do
 * nothing. A new keyword resets page to 0 and turns loading on, and every run requests the next
 * page of 20 tracks.
 */
package com.velralix.android.csw.ui.activity;

import android.text.TextUtils;

import com.velralix.android.csw.others.utils.LogUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.util.HashMap;
import java.util.Map;

class BabyFMSearchRunnable implements Runnable {
	final BabyFMActivity activity;
	private String keyword;

	public BabyFMSearchRunnable(BabyFMActivity a, String k) {
		activity = a;
		keyword = k;
	}

	@Override
	public void run() {
		String text = activity.searchEdit.getText().toString();
		if (TextUtils.isEmpty(text)) {
			activity.searchFragment.setLoading(false);
		}
		if (!TextUtils.isEmpty(text)
				&& keyword.equals(activity.searchEdit.getText().toString())) {
			if (!activity.keyword.equals(text)) {
				activity.keyword = text;
				activity.page = 0;
				activity.searchFragment.setLoading(true);
			}
			LogUtils.error("run", keyword + " -- " + text);
			Map<String, String> params = new HashMap<String, String>();
			params.put("q", activity.keyword);
			params.put("count", String.valueOf(20));
			// Because of the pre-increment, a new keyword sends page 1.
			params.put("page", String.valueOf(++activity.page));
			CommonRequest.getSearchedTracks(params,
					new BabyFMSearchRequestCallback(this));
		}
	}
}
