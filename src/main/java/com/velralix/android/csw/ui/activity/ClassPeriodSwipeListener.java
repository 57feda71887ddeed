/*
 * Handles the swipe menu under a class period row: index 0 opens its settings, and index 1 removes
 * it and redraws the list.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.selfview.swipelistview.SwipeItemActionListener;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenu;

class ClassPeriodSwipeListener implements SwipeItemActionListener {
	
	ClassPeriodSwipeListener(ClassPeriodActivity activity) {
		super();
		this.activity = activity;
	}

	final ClassPeriodActivity activity;

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int switchIndex) {
		switch (switchIndex) {
		case 0:
			activity.openSetting(position);
			break;
		case 1:
			// Here position is used directly as the periods index, without the one-step shift used
			// by the tap and long-press paths.
			activity.periods.remove(position);
			activity.showPeriods(activity.periods);
			break;
		default:
			break;
		}
	}

}
