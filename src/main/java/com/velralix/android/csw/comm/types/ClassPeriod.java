/*
 * Converts class periods to and from 10-character records. Each record holds two hex digits of day
 * code (bit 7 is the on flag, bits 0 to 6 the days), then the start and end times as HHMM. A list
 * is these records joined with no separator.
 */
package com.velralix.android.csw.comm.types;

import com.velralix.android.csw.others.utils.LogUtils;

import java.util.ArrayList;

public class ClassPeriod {
	public boolean isOn = false;
	public boolean repeat[] = new boolean[7];
	public String startTime;
	public String endTime;

	private static ClassPeriod fromString(String data) {
		ClassPeriod period = null;
		if (data != null && data.length() == 10) {
			period = new ClassPeriod();
			// Example: "7f08001130" gives day code 0x7f, so the period is off with all seven days
			// set, running 08:00 to 11:30.
			int tmp = Integer.parseInt(data.substring(0, 2), 16);
			if ((tmp & 0x80) != 0)
				period.isOn = true;
			for (int i = 0; i < 7; i++) {
				if ((tmp & (1 << i)) != 0)
					period.repeat[i] = true;
			}
			period.startTime = data.substring(2, 4) + ":" + data.substring(4, 6);
			period.endTime = data.substring(6, 8) + ":" + data.substring(8, 10);
		}
		return period;
	}

	public static ArrayList<ClassPeriod> getList(String str) {
		ArrayList<ClassPeriod> mPeriods = null;
		// A null or misaligned string returns null, not an empty list.
		if (str != null && str.length() >= 10 && str.length() % 10 == 0) {
			int num = str.length() / 10;
			mPeriods = new ArrayList<ClassPeriod>();
			for (int i = 0; i < num; i++) {
				mPeriods.add(fromString(str.substring(i * 10, i * 10 + 10)));
			}
		}
		return mPeriods;
	}

	@Override
	public String toString() {
		// Both times must be in HH:MM form, because the digits are taken at fixed offsets 0-2 and
		// 3-5.
		if (startTime == null || endTime == null)
			return null;
		int daycode = 0;
		if (this.isOn)
			daycode |= 0x80;
		for (int i = 0; i < 7; i++) {
			if (this.repeat[i])
				daycode |= (1 << i);
		}
		String daycodeStr = Integer.toHexString(daycode & 0xFF);
		
		StringBuilder result = new StringBuilder("");
		// Zero padding keeps the day code at two digits, so every record stays 10 characters.
		if (daycodeStr.length() == 1)
			result.append("0");
		result.append(daycodeStr);
		result.append(startTime.substring(0, 2));
		result.append(startTime.substring(3, 5));
		result.append(endTime.substring(0, 2));
		result.append(endTime.substring(3, 5));
		
		LogUtils.error("time", result.toString());

		return result.toString();
	}
	
	public static int getOpenedCount(String str) {
		int count = 0;
		if (str != null && str.length() >= 10 && str.length() % 10 == 0) {
			int num = str.length() / 10;
			for (int i = 0; i < num; i++) {
				 ClassPeriod period =fromString(str.substring(i * 10, i * 10 + 10));
				 // Counts slices whose on bit is set.
				 if (period.isOn)
					 count++;
			}
		}
		return count;
	}
}
