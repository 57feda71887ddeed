/*
 * Logs each edit to the search box and, on every text change, posts a BabyFMSearchRunnable
 * carrying the current text to the activity handler one second later.
 */
package com.velralix.android.csw.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.velralix.android.csw.others.utils.LogUtils;

class BabyFMSearchTextWatcher implements TextWatcher {
	final BabyFMActivity activity;

	BabyFMSearchTextWatcher(BabyFMActivity a) {
		activity = a;
	}

	@Override
	public void afterTextChanged(Editable s) {
		LogUtils.error("afterTextChanged", s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		LogUtils.error("beforeTextChanged", String.format("%s %d %d %d",
				s.toString(), start, count, after));
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		LogUtils.error(
				"onTextChanged",
				String.format("%s %d %d %d %d", s.toString(), start, before,
						count, s.length()));
		// Earlier runnables are not removed when new text arrives; each one checks for itself
		// whether the box still holds its text.
		activity.handler.postDelayed(new BabyFMSearchRunnable(activity,
				s.toString()), 1000);
	}
}
