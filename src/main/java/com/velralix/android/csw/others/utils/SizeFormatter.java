/*
 * Formats a byte count as truncated kilobytes below 1 MiB (1536 gives "1K"), otherwise as
 * megabytes to one decimal (1572864 gives "1.5M").
 */
package com.velralix.android.csw.others.utils;

import android.annotation.SuppressLint;

public class SizeFormatter {

    @SuppressLint("DefaultLocale")
    public static String formatSize(int size) {
        String sizeInfo;
        if (size < 1048576) {
            int writeSialofK = size / 1024;
            sizeInfo = String.format("%dK", writeSialofK);
        } else {
            double writeSialofM = (double) size / 1048576.0;
            sizeInfo = String.format("%.1fM", writeSialofM);
        }
        return sizeInfo;
    }
}
