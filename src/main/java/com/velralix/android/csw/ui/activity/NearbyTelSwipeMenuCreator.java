/*
 * Builds the swipe menu for each contact row from two 90dp buttons: first a grey edit button with
 * a white 18-size title, then a red button with the delete icon. The order matters, because
 * NearbyTelSwipeListener treats index 0 as edit and index 1 as the delete path.
 */
package com.velralix.android.csw.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.DensityUtils;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenu;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuCreator;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuItem;

class NearbyTelSwipeMenuCreator implements SwipeMenuCreator {

    final NearbyTelActivity activity;

    NearbyTelSwipeMenuCreator(NearbyTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem set = new SwipeMenuItem(activity.getApplicationContext());
        set.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                0xCE)));
        // dip2px converts 90 dp to pixels for the screen density, so the button keeps the same
        // physical width on any screen.
        set.setWidth(DensityUtils.dip2px(activity, 90));
        set.setTitle(activity.getResources().getString(R.string.swipe_edit));
        set.setTitleSize(18);
        set.setTitleColor(Color.WHITE);
        menu.addMenuItem(set);

        SwipeMenuItem delete = new SwipeMenuItem(activity.getApplicationContext());
        delete.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                0x25)));
        delete.setWidth(DensityUtils.dip2px(activity, 90));
        delete.setIcon(R.drawable.swipe_delete);
        // Added second, so this button reports index 1 to the swipe listener.
        menu.addMenuItem(delete);
    }
}
