/*
 * Turns a picked hour and minute into a two-digit "HHMM" pair, stores it prefixed with "1" in
 * periods slot 0 for "on" or slot 1 for "off", and shows "HH:MM" in the matching view; any other
 * type changes nothing.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.dialog.TimeSetListener;

class AutoBootTimeSetListener implements TimeSetListener {
	final AutoBootActivity activity;

	AutoBootTimeSetListener(AutoBootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(Boolean isBoot, int hour, int minute, String type) {
		String hStr;
		String minStr;
		// For example, hour 7 and minute 5 give "0705", stored as "10705".
		hStr = hour < 10 ? "0" + hour : hour + "";
		minStr = minute < 10 ? "0" + minute : minute + "";
		if (type.equals("on")) {
			activity.periods[0] = "1" + hStr + minStr;
			activity.turnOnTimeView.setText(hStr + ":" + minStr);
		} else if (type.equals("off")) {
			activity.periods[1] = "1" + hStr + minStr;
			activity.turnOffTimeView.setText(hStr + ":" + minStr);
		}
	}
}
