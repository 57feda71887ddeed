/*
 * Copies the hour wheel's new position into TimePickerDialog.selectedHour, which the confirm
 * button later reports.
 */
package com.velralix.android.csw.ui.dialog;

import com.velralix.android.csw.ui.selfview.wheelview.OnWheelChangedListener;
import com.velralix.android.csw.ui.selfview.wheelview.WheelView;

class HourChangeListener implements OnWheelChangedListener {
	private final TimePickerDialog owner;

	HourChangeListener(TimePickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// With TimePickerDialog's 0 to 23 adapter, position 7 means hour 7.
		owner.selectedHour = newValue;
	}
}
