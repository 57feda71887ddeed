/*
 * String checks: a blank test that also counts the literal text null as blank, and an overlap test
 * for two time ranges packed into strings.
 */
package com.velralix.android.csw.others.utils;

import android.text.TextUtils;

public class StringUtils {
    public static final boolean isBlank(String str) {
        // For example, "" and "  NULL " are blank, but "Null" is not, because only those two exact
        // spellings match after trimming.
        return str == null || str.trim().length() <= 0 || str.trim().equals("null") || str.trim().equals("NULL");
    }
    
    /**
     * Each string is a flag character followed by two four-digit numbers. Ranges are compared only
     * when both flags are "1", so "108001200" against "111301400" overlaps and returns true. Empty
     * input or any other flag returns false.
     */
    public static boolean isTimeConflict(String oldTime, String newTime) {
        boolean isConflict = true;
        if (!TextUtils.isEmpty(oldTime) && !TextUtils.isEmpty(newTime)) {
            String begin = oldTime.substring(0, 1);
            String newBegin = newTime.substring(0, 1);
            if ("1".equals(begin) && "1".equals(newBegin)) {
                int fromHour = Integer.parseInt(oldTime.substring(1, 5));
                int toHour = Integer.parseInt(oldTime.substring(5, 9));
                int newFromHour = Integer.parseInt(newTime.substring(1, 5));
                int newToHour = Integer.parseInt(newTime.substring(5, 9));
                
                // Ranges that only touch don't conflict: 0800-1200 against 1200-1400 returns
                // false.
                if ((fromHour >= newToHour || toHour <= newFromHour)
                        && (newFromHour >= toHour || newToHour <= fromHour)) {
                    isConflict = false;
                }
            } else {
                isConflict = false;
            }
            
        } else {
            isConflict = false;
        }
        
        return isConflict;
    }

    /**
     * Same as isBlank.
     */
    public static boolean isEmpty(String str) {
        return isBlank(str);
    }
}
