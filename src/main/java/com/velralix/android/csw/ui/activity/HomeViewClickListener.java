/*
 * Click listener that opens the my-baby screen through the home activity, whichever view was
 * clicked.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class HomeViewClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeViewClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMyBaby();
    }
}
