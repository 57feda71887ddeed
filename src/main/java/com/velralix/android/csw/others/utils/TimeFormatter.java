/*
 * Formats workout figures as text: speed divided by 1000, pace as minutes and seconds per 1000
 * distance units, and duration as hh:mm:ss.
 */
package com.velralix.android.csw.others.utils;

import java.math.BigDecimal;

public class TimeFormatter {

    /**
     * Speeds under 5 become 0 and speeds from 5 to 9 become 10; the value over 1000 is then
     * rounded down. Speed 7 with digits 2 gives "0.01", and 1234 gives "1.23".
     */
    public static String formatSpeed(int speed, int digits) {
        int val = speed;
        if (speed < 10) {
            if (speed < 5) {
                val = 0;
            } else {
                val = 10;
            }
        }
        String speedVal = String.valueOf(val/1000.0);
        BigDecimal bg = new BigDecimal(speedVal);
        return bg.setScale(digits, BigDecimal.ROUND_FLOOR).toString();
    }

    public static String formatPace(int distance, short duration) {
        String str;
        if (distance == 0) {
            str = "00'00\"";
        } else {
            // Example: distance 5000 and duration 1500 give 1500 / 5 = 300 seconds, shown as
            // 5'00"; an hour or more is capped at 59'59".
            int secs = (int) (duration / (distance / 1000.0f));
            int minute = secs / 60;
            int second = secs % 60;
            if (minute > 59) {
                minute = 59;
                second = 59;
            }
            str = String.format("%d'%02d\"", minute, second);
        }
        return str;
    }

    public static String formatDuration(short duration) {
        // Example: 3725 gives 01:02:05.
        byte dur_h = (byte) (duration / 3600);
        byte dur_m = (byte) ((duration / 60) % 60);
        byte dur_s = (byte) (duration % 60);
        return String.format("%02d:%02d:%02d", dur_h, dur_m, dur_s);
    }
}
