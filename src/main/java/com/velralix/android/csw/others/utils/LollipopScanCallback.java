/*
 * Adapts results from the API 23 and later scanner to BleManager.onDeviceFound.
 */
package com.velralix.android.csw.others.utils;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

@TargetApi(23)
class LollipopScanCallback extends ScanCallback {
    final BleManager bleManager;

    LollipopScanCallback(BleManager manager) {
        this.bleManager = manager;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        BluetoothDevice device = result.getDevice();
        // getBytes returns the whole raw advertisement, the same form the legacy callback
        // receives.
        byte[] scanRecord = result.getScanRecord().getBytes();
        bleManager.onDeviceFound(device, scanRecord);
    }
}
