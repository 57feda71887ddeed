/*
 * Builds the two swipe actions for each class period row: first an edit item with a title from
 * resources on a grey background, then a delete item with an icon on a red background. The order
 * of addMenuItem calls fixes the menu indexes, matching ClassPeriodSwipeListener, where 0 opens
 * settings and 1 deletes.
 */
package com.velralix.android.csw.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.DensityUtils;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenu;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuCreator;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuItem;

class ClassPeriodSwipeMenuCreator implements SwipeMenuCreator {
	
	ClassPeriodSwipeMenuCreator(ClassPeriodActivity activity) {
		super();
		this.activity = activity;
	}

	final ClassPeriodActivity activity;

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem openItem = new SwipeMenuItem(activity.getApplicationContext());
        openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
        // Both items are 90 dp wide, converted to pixels for the current screen density.
        openItem.setWidth(DensityUtils.dip2px(activity, 90.0F));
        openItem.setTitle(activity.getResources().getString(R.string.swipe_edit));
        openItem.setTitleSize(18);
        openItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(openItem);
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        deleteItem.setWidth(DensityUtils.dip2px(activity, 90.0F));
        deleteItem.setIcon(R.drawable.swipe_delete);
        menu.addMenuItem(deleteItem);
	}

}
