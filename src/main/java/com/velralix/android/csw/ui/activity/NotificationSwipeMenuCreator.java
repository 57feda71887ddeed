/*
 * Builds the swipe menu for each notification row from one red 90dp button showing the delete
 * icon. As the only item it reports index 0, the one case NotificationSwipeListener acts on.
 */
package com.velralix.android.csw.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.DensityUtils;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenu;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuCreator;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuItem;

class NotificationSwipeMenuCreator implements SwipeMenuCreator {

    final NotificationActivity activity;

    NotificationSwipeMenuCreator(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem delete = new SwipeMenuItem(activity.getApplicationContext());
        delete.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                0x25)));
        // 90 dp is converted to pixels for the screen density, so the width is the same physically
        // on every device.
        delete.setWidth(DensityUtils.dip2px(activity, 90));
        delete.setIcon(R.drawable.swipe_delete);
        menu.addMenuItem(delete);
    }
}
