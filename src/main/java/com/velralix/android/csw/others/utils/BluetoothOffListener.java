/*
 * Callback for the Bluetooth adapter turning off, raised by BluetoothStateReceiver.
 */
package com.velralix.android.csw.others.utils;

public interface BluetoothOffListener {
    void onBluetoothOff();
}
