/*
 * Mirrors the seven day checkboxes of the alarm edit screen into AlarmEditActivity.recycleDays,
 * with one array slot per view id.
 */
package com.velralix.android.csw.ui.activity;

import android.widget.CompoundButton;

import com.velralix.android.csw.R;

class AlarmDayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AlarmEditActivity activity;

    AlarmDayCheckListener(final AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ids day0 through day6 map to indexes 0 through 6, so recycleDays needs at least seven
        // slots. A button with any other id changes nothing. For example, unchecking
        // alarm_edit_day3 sets recycleDays[3] to false.
        switch (buttonView.getId()) {
            case R.id.alarm_edit_day0:
                activity.recycleDays[0] = isChecked;
                break;
            case R.id.alarm_edit_day1:
                activity.recycleDays[1] = isChecked;
                break;
            case R.id.alarm_edit_day2:
                activity.recycleDays[2] = isChecked;
                break;
            case R.id.alarm_edit_day3:
                activity.recycleDays[3] = isChecked;
                break;
            case R.id.alarm_edit_day4:
                activity.recycleDays[4] = isChecked;
                break;
            case R.id.alarm_edit_day5:
                activity.recycleDays[5] = isChecked;
                break;
            case R.id.alarm_edit_day6:
                activity.recycleDays[6] = isChecked;
                break;
        }
    }
}
