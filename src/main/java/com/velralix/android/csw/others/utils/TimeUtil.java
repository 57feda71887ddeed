/*
 * Formats times for display. formatDuration turns a second count into zero-padded mm:ss, and
 * formatDate turns a yyMMddHHmmss string into a month label that adds the year only when it is not
 * the current year.
 */
package com.velralix.android.csw.others.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * Hours are dropped by the modulo: 3725 seconds gives minute 62 % 60 = 2 and second 5, so
     * "02:05".
     */
    public static String formatDuration(int seconds){
        String time = "";
        int minute = seconds / 60 % 60;
        int second = seconds % 60;
        if(minute >= 60){
            minute = 59;
            second = 59;
        }
        if(minute < 10)
            time = time + "0";
        time += minute + ":";
        if(second < 10)
            time += "0";
        time += second;
        return time;
    }

    /**
     * The parse uses the default locale and time zone. In the current year the result is only the
     * month number (1 to 12); otherwise it is the year, the character 年, then the month.
     * Unparsable input prints the stack trace and returns "".
     */
    public static String formatDate(String date){
        String result = "";
        SimpleDateFormat fmt = new SimpleDateFormat("yyMMddHHmmss");
        Date playTime;
        try {
            playTime = fmt.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(playTime);
            Date current = new Date();
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(current);
            if(cal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)){
                result += (cal.get(Calendar.MONTH) + 1);
            }else if(cal.get(Calendar.YEAR) != currentCal.get(Calendar.YEAR)){
                result += cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }
}
