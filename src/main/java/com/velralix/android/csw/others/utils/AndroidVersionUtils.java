/*
 * Reports whether the platform release string has a major number of at least 3, read as the digits
 * before its first dot.
 */
package com.velralix.android.csw.others.utils;

import android.os.Build;

public class AndroidVersionUtils {

    public static boolean isAndroid3OrAbove() {
        return isMajorVersionAtLeast3(Build.VERSION.RELEASE);
    }

    private static boolean isMajorVersionAtLeast3(final String versionNumber) {
        final int dot = versionNumber.indexOf('.');
        // With no dot the whole string is parsed, so "11" gives 11 and "4.4.2" gives 4; a
        // non-numeric major part makes parseInt throw.
        final String aMajor = dot < 0 ? versionNumber : versionNumber.substring(0, dot);
        return Integer.parseInt(aMajor) >= 3;
    }

}
