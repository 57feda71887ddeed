package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.R;

/**
 * Maps the four option rows to zero-based indexes 0 to 3. Clicks on any other view do nothing.
 */
class SetNearbyTelClickListener implements View.OnClickListener {

    private final SetNearbyTelActivity activity;

    SetNearbyTelClickListener(SetNearbyTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.option1_linear) {
            activity.setOptionChecked(0, true);
        } else if (view.getId() == R.id.option2_linear) {
            activity.setOptionChecked(1, true);
        } else if (view.getId() == R.id.option3_linear) {
            activity.setOptionChecked(2, true);
        } else if (view.getId() == R.id.option4_linear) {
            activity.setOptionChecked(3, true);
        }
    }
}
