/*
 * Opens the contact editor for a tapped row, ignoring taps that ClickThrottle reports as
 * throttled.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.others.utils.ClickThrottle;

final class NearbyTelItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final NearbyTelActivity activity;

    NearbyTelItemClickListener(NearbyTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        if (!ClickThrottle.isThrottled()) {
            // The list header takes position 0, so row position 3 edits contact 2.
            activity.openSetNearbyTel(position - 1);  //position为头部需要减1
        }
    }
}
