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
		// Toggles one to six map to indexes 1 to 6, and toggle_day7 writes index 0. recycleDays
		// needs at least seven slots.
		switch (buttonView.getId()) {
		case R.id.toggle_day1:
			activity.recycleDays[1] = isChecked;
			break;
		case R.id.toggle_day2:
			activity.recycleDays[2] = isChecked;
			break;
		case R.id.toggle_day3:
			activity.recycleDays[3] = isChecked;
			break;
		case R.id.toggle_day4:
			activity.recycleDays[4] = isChecked;
			break;
		case R.id.toggle_day5:
			activity.recycleDays[5] = isChecked;
			break;
		case R.id.toggle_day6:
			activity.recycleDays[6] = isChecked;
			break;
		case R.id.toggle_day7:
			activity.recycleDays[0] = isChecked;
			break;
		default:
			break;
		}
	}

}
