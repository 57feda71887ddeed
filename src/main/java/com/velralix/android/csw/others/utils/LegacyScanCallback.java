/*
 * Passes each LE scan result from the adapter's legacy scan, used below API 23, straight to
 * BleManager.onDeviceFound and ignores the signal strength.
 */
package com.velralix.android.csw.others.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {
    final BleManager bleManager;

    public LegacyScanCallback(BleManager manager) {
        this.bleManager = manager;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        bleManager.onDeviceFound(device, scanRecord);
    }
}
