/*
 * Click listener that asks the activity to show phone options for the ID of the clicked view.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class LisenterClickListener implements View.OnClickListener {

    final LisenterActivity activity;

    LisenterClickListener(LisenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPhoneOptions(view.getId());
    }
}
