package com.velralix.android.csw.others.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Time helpers. The server's times are yyMMddHHmmss strings; chat times are Unix seconds.
 */
public class TimeUtils {

	public static Date now() {
		return new Date();
	}

	/** The phone's offset from UTC in whole hours, e.g. 8. */
	public static int getTimeZone() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
	}

	/** Unix seconds as "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
	public static String formatTime(long seconds) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(seconds * 1000L);
		Calendar now = Calendar.getInstance();
		String pattern;
		if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "HH:mm";
		}
		return new SimpleDateFormat(pattern).format(then.getTime());
	}

	/** yyMMddHHmmss as "yyyy-MM-dd HH:mm"; text that does not parse is returned as it is. */
	public static String formatDateTime(String time) {
		Date date = parse(time);
		return date == null ? time : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/** yyMMddHHmmss as "MM-dd HH:mm:ss"; text that does not parse is returned as it is. */
	public static String toDisplayTime(String time) {
		Date date = parse(time);
		return date == null ? time : new SimpleDateFormat("MM-dd HH:mm:ss").format(date);
	}

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyMMddHHmmss").parse(time);
		} catch (ParseException e) {
			return null;
		}
	}
}
