/*
 * Receives the target id and the new connection state from GattCallback and RescanRunnable.
 */
package com.velralix.android.csw.others.utils;

public interface ConnectionStatusListener {
    void onStatusChanged(long babyId, int newState);
}
