/*
 * Clears the search box, drops the current track list, turns the fragment's loading state off and
 * passes it the reset empty keyword.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class BabyFMClearSearchListener implements View.OnClickListener {
    final BabyFMActivity activity;

    BabyFMClearSearchListener(BabyFMActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
        activity.tracks = null;
        activity.searchFragment.setLoading(false);
        activity.keyword = "";
        activity.searchFragment.setKeyword(activity.keyword);
    }
}
