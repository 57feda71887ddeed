/*
 * Stores a picked time as "HH:mm" text in the start or end field, as chosen by the type tag, and
 * shows it.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.dialog.TimeSetListener;

class ClassPeriodTimePickerCallback implements TimeSetListener {
	
	ClassPeriodTimePickerCallback(ClassPeriodSettingActivity activity) {
		super();
		this.activity = activity;
	}

	final ClassPeriodSettingActivity activity;

	@Override
	public void onTimeSet(Boolean succ, int hour, int minute, String type) {
		if(succ){
			if("start".equals(type)){
				// Values under 10 get a leading zero, so hour 7 and minute 5 become "07:05".
				activity.startTime = (hour<10?("0"+hour):hour) + ":" + (minute<10?("0"+minute):minute);
				activity.startTimeView.setText(activity.startTime);
			}else if("end".equals(type)){
				activity.endTime = (hour<10?("0"+hour):hour) + ":" + (minute<10?("0"+minute):minute);
				activity.endTimeView.setText(activity.endTime);
			}
		}
	}

}
