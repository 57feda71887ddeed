/*
 * Maps the two swipe-menu buttons built by NearbyTelSwipeMenuCreator to actions. Index 0 calls
 * openSetNearbyTel and index 1 calls showCallDialog, the same target as the long-press "del"
 * choice.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.selfview.swipelistview.SwipeItemActionListener;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenu;

class NearbyTelSwipeListener implements SwipeItemActionListener {

    final NearbyTelActivity activity;

    NearbyTelSwipeListener(NearbyTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // Unlike the click listeners, position is used as it is, with no header offset.
                activity.openSetNearbyTel(position);
                break;
            case 1:
                activity.showCallDialog(position);
                break;
        }
    }
}
