/*
 * Turns the choice made in the long-press edit/delete dialog into an activity call for the pressed
 * row.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.ResultCallback;

class NearbyTelDialogCallback implements ResultCallback {

    final NearbyTelItemLongClickListener outer;

    final int position;

    NearbyTelDialogCallback(NearbyTelItemLongClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onResult(Boolean success, Object data) {
        if (success) {
            if ("del".equals(data)) {
                // position counts the list header, so position 5 addresses contact 4. "del" goes
                // to showCallDialog, "edit" goes to openSetNearbyTel, and any other data is
                // ignored.
                outer.activity.showCallDialog(position - 1);  // position为头部需要减1
            } else if ("edit".equals(data)) {
                outer.activity.openSetNearbyTel(position - 1);  // position为头部需要减1
            }
        }
    }
}
