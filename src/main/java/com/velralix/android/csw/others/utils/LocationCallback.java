/*
 * Receives a fix as latitude/longitude times 1E6, accuracy, and an exactness flag.
 */
package com.velralix.android.csw.others.utils;

public interface LocationCallback {
    void onLocation(int latE6, int lgtE6, int accuracy, boolean is_exactly);
}
