package com.velralix.android.csw.ui.activity;

import android.view.View;

class BabyFMRefreshListener implements View.OnClickListener {
	final BabyFMActivity activity;

	BabyFMRefreshListener(BabyFMActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// Refresh runs the activity's search and nothing else.
		activity.searchTracks();
	}
}
