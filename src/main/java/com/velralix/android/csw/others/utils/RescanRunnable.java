/*
 * Runs ten seconds after a passive drop to settle the rescan. If BleManager is still in state 3 it
 * reports that state; if it has fallen back to DISCONNECTED it stops any running scan.
 */
package com.velralix.android.csw.others.utils;

import android.bluetooth.BluetoothProfile;

class RescanRunnable implements Runnable {
    final GattCallback gattCallback;

    RescanRunnable(GattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public void run() {

        LogUtils.error("onConnectionStateChange", "已经到达重新扫描超时时间,当前状态是:" + gattCallback.bleManager.connectionState);
        // 3: 仍在重新扫描，未能重连
        if (gattCallback.bleManager.connectionState == 3) {
            gattCallback.bleManager.statusListener.onStatusChanged(BleManager.targetBabyId, gattCallback.bleManager.connectionState);
        } else if (gattCallback.bleManager.connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            if (gattCallback.bleManager.scanning) {
                gattCallback.bleManager.stopScan();
            }
        }
    }
}
