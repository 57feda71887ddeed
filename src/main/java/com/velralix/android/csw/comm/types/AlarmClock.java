/*
 * Converts alarms to and from 8-character records. Each record holds two hex digits of day code,
 * four digits of hour and minute, and two hex digits of type. A list is these records joined with
 * no separator, and names come in a separate semicolon-separated string matched by position.
 */
package com.velralix.android.csw.comm.types;

import com.velralix.android.csw.others.utils.LogUtils;

public class AlarmClock {
	public short type;
	public boolean isOn = false; //闹钟开关
	public boolean repeat[] = new boolean[7]; //每周重复的日子
	private String time; //时间  如 10:23
	public String alarmName;

	private static AlarmClock fromString(String data) {
		AlarmClock clock = null;
		// Any input not exactly 8 characters yields null. Example: "83102305" gives day code 0x83,
		// so the alarm is on with repeat[0] and repeat[1] set, time "10:23", type 5.
		if (data != null && data.length() == 8) {
			clock = new AlarmClock();
			int tmp = Integer.parseInt(data.substring(0, 2), 16);
			if ((tmp & 0x80) != 0)
				clock.isOn = true;
			for (int i = 0; i < 7; i++) {
				if ((tmp & (1 << i)) != 0)
					clock.repeat[i] = true;
			}
			clock.time = data.substring(2, 4) + ":" + data.substring(4, 6);
			clock.type = (short) Integer.parseInt(data.substring(6, 8), 16);
		}
		return clock;
	}

	public static AlarmClock[] getList(String str, String names) {
		AlarmClock[] clocks = null;
		// A null, short or misaligned string returns null rather than an empty array. names must
		// be non-null once the length check passes.
		if (str != null && str.length() >= 8 && str.length() % 8 == 0) {
			int num = str.length() / 8;
			clocks = new AlarmClock[num];

			// The -1 limit keeps trailing empty names, so "a;;" gives three entries.
			String[] nameArray = names.split(";", -1);
			for (int i = 0; i < num; i++) {
				clocks[i] = fromString(str.substring(i * 8, i * 8 + 8));
				clocks[i].alarmName = i < nameArray.length ? nameArray[i] : "";
			}
		}
		return clocks;
	}

	public String getTime() {
		return time;
	}

	public boolean setTime(String time) {
		LogUtils.error("setTime", time);
		if (time == null || time.length() < 4 || time.length() > 5)
			return false;
		// A one-digit hour is padded, so "9:05" becomes "09:05", the five-character form that
		// toString reads at fixed offsets.
		if (time.length() == 4)
			time = "0" + time;
		try {
			if (time.charAt(2) != ':')
				return false;
			int num1 = Integer.parseInt(time.substring(0, 2), 10);
			int num2 = Integer.parseInt(time.substring(3, 5), 10);
			// Hours up to 24 pass, but 24 passes only with minutes 00.
			if (num1 > 24 || num2 > 59 || (num1 == 24 && num2 != 0)) {
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		this.time = time;
		return true;
	}

	@Override
	public String toString() {
		if (time == null)
			return null;
		int daycode = 0;
		if (this.isOn)
			daycode |= 0x80;
		for (int i = 0; i < 7; i++) {
			if (this.repeat[i])
				daycode |= (1 << i);
		}
		// Masked and zero-padded to two hex digits so that every record stays 8 characters.
		String daycodeStr = Integer.toHexString(daycode & 0xFF);
		
		StringBuilder result = new StringBuilder("");
		if (daycodeStr.length() == 1)
			result.append("0");
		result.append(daycodeStr);
		result.append(time.substring(0, 2));
		result.append(time.substring(3, 5));
		
		String typeStr = Integer.toHexString(this.type & 0xFF);
		if (typeStr.length() == 1)
			result.append("0");
		result.append(typeStr);
		
		LogUtils.error("time", result.toString());

		return result.toString();
	}
	
	public static int getOpenedSize(String str,String names) {
		int count = 0;
		if (str != null && str.length() >= 8 && str.length() % 8 == 0) {
			int num = str.length() / 8;

			for (int i = 0; i < num; i++) {
				// Each 8-character slice is parsed and counted when its on bit, 0x80, is set.
				AlarmClock clock =fromString(str.substring(i * 8, i * 8 + 8));
				if (clock.isOn)
				{
				 count++;
				}
			}
		}
		return count;
	}
	
	public static String listToString(AlarmClock[] clocks) 
	{
		if (clocks == null) 
		{
			return null;
		}
		StringBuilder result = new StringBuilder("");
		for (int i = 0; i < clocks.length; i++) 
		{
			// Null entries are skipped.
			if (clocks[i] != null)
				result.append(clocks[i].toString());
		}
		return result.toString();
	}
	
}
