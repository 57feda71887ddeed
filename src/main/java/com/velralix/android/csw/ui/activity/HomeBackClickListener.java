/*
 * Sends any click on its view to the home activity's baby status screen, the same target as the
 * action listener.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class HomeBackClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeBackClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openBabyStatus();
    }
}
