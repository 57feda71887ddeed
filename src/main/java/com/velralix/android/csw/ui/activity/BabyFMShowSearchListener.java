/*
 * Switches from the home layout to the search layout, sets pageState to 0, stops the fragment's
 * loading state and moves the pager to page 0.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class BabyFMShowSearchListener implements View.OnClickListener {
	final BabyFMActivity activity;

	BabyFMShowSearchListener(BabyFMActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.homeLayout.setVisibility(View.GONE);
		activity.searchLayout.setVisibility(View.VISIBLE);
		activity.pageState = 0;
		activity.searchFragment.setLoading(false);
		activity.pager.setCurrentItem(activity.pageState);
	}
}
