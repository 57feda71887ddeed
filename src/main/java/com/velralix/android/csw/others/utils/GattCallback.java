/*
 * Handles GATT connection state changes for BleManager. It records connections, reports them to
 * the status listener, and turns an unexpected drop into a ten-second rescan window that
 * RescanRunnable then checks.
 */
package com.velralix.android.csw.others.utils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;

class GattCallback extends BluetoothGattCallback {
    final BleManager bleManager;

    GattCallback(BleManager manager) {
        this.bleManager = manager;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        LogUtils.error("onConnectionStateChange", newState + " " + status);
        // 出現133時把Gatt Close()掉 重新掃描
        if (status == 133) {
            bleManager.closeGatt();
            bleManager.connectionState = BluetoothProfile.STATE_DISCONNECTED;
            bleManager.updateScan(true);
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            bleManager.connectionState = BluetoothProfile.STATE_CONNECTED;
            bleManager.statusListener.onStatusChanged(BleManager.targetBabyId, bleManager.connectionState);
        } else if ((newState == BluetoothProfile.STATE_DISCONNECTED)
                && (bleManager.connectionState == BluetoothProfile.STATE_CONNECTED) && !bleManager.userDisconnected) {
            LogUtils.error("onConnectionStateChange", "尝试重新扫描");
            // 3: 掉线后正在重新扫描
            bleManager.connectionState = 3;
            //被动掉线
            bleManager.startScan(BleManager.targetBabyId);

            // 1000 * 10 = 10000 ms; if no reconnect has happened by then, RescanRunnable reports
            // state 3 to the listener.
            bleManager.handler.postDelayed(new RescanRunnable(this), 1000 * 10);
        }
    }
}
