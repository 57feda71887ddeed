/*
 * Copies the weekday checkboxes of the class period settings screen into the activity's
 * recycleDays flags as each box is toggled.
 */
package com.velralix.android.csw.ui.activity;

import android.widget.CompoundButton;

import com.velralix.android.csw.R;

class ClassPeriodSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	ClassPeriodSettingCheckedListener(ClassPeriodSettingActivity activity) {
		super();
		this.activity = activity;
	}

	final ClassPeriodSettingActivity activity;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Monday to Saturday map to indexes 1 to 6, and Sunday writes index 0. recycleDays
		// needs at least seven slots.
		switch (buttonView.getId()) {
		// Each case writes only its own day's slot; the other days keep whatever value they
		// already had.
		case R.id.monday_checkbox:
			activity.recycleDays[1] = isChecked;
			break;
		case R.id.tuesday_checkbox:
			activity.recycleDays[2] = isChecked;
			break;
		case R.id.wednesday_checkbox:
			activity.recycleDays[3] = isChecked;
			break;
		case R.id.thursday_checkbox:
			activity.recycleDays[4] = isChecked;
			break;
		case R.id.friday_checkbox:
			activity.recycleDays[5] = isChecked;
			break;
		case R.id.saturday_checkbox:
			activity.recycleDays[6] = isChecked;
			break;
		case R.id.sunday_checkbox:
			activity.recycleDays[0] = isChecked;
			break;
		// Any other view id changes nothing, so a new checkbox needs its own case here to be
		// recorded.
		default:
			break;
		}
	}

}
