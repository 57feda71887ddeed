/*
 * Stores a row's on/off toggle in the matching entry of the activity's periods list; the index
 * must be within the list, or get throws.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.callback.IndexToggleListener;

class ClassPeriodSwitchListener implements IndexToggleListener {
	
	ClassPeriodSwitchListener(ClassPeriodActivity activity) {
		super();
		this.activity = activity;
	}

	final ClassPeriodActivity activity;

	@Override
	public void onIndexToggle(int index, boolean on) {
		activity.periods.get(index).isOn = on;
		
	}

}
