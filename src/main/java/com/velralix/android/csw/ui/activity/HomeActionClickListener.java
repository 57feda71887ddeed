/*
 * Opens the home activity's baby status screen for any click, whichever view was tapped.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class HomeActionClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeActionClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openBabyStatus();
    }
}
