/*
 * Routes clicks on the nearby contact screen's option boxes to the activity's static helper that
 * marks one option checked, passing true each time.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.R;

/**
 * Maps the four option boxes to zero-based indexes 0 to 3. Clicks on any other view do nothing.
 */
class SetNearbyTelClickListener implements View.OnClickListener {

    private final SetNearbyTelActivity activity;

    SetNearbyTelClickListener(SetNearbyTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the first matching id acts, so each click checks at most one option and unknown
        // views fall through untouched.
        if (view.getId() == R.id.custom_option_1) {
            SetNearbyTelActivity.callSetOptionChecked(activity, 0, true);
        } else if (view.getId() == R.id.custom_option_2) {
            SetNearbyTelActivity.callSetOptionChecked(activity, 1, true);
        } else if (view.getId() == R.id.custom_option_3) {
            SetNearbyTelActivity.callSetOptionChecked(activity, 2, true);
        } else if (view.getId() == R.id.custom_option_4) {
            SetNearbyTelActivity.callSetOptionChecked(activity, 3, true);
        }
    }
}
