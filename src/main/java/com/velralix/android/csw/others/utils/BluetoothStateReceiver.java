/*
 * Reacts to Bluetooth adapter state broadcasts on behalf of BleManager. When the adapter reads as
 * off, the event goes to BleManager's offListener if one is set; otherwise the receiver
 * disconnects, stops scanning and resets the manager itself.
 */
package com.velralix.android.csw.others.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {
    final BleManager bleManager;

    BluetoothStateReceiver(BleManager manager) {
        this.bleManager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            if (bleManager.adapter != null) {
                //如果当前蓝牙状态由“开启”转变成“关闭”
                if (bleManager.adapter.getState() == BluetoothAdapter.STATE_OFF) {
                    if (bleManager.offListener != null) {
                        bleManager.offListener.onBluetoothOff();
                    } else {
                        // disconnect runs before reset because reset sets the state to
                        // DISCONNECTED, and disconnect would then skip the open connection.
                        bleManager.disconnect();
                        bleManager.stopScan();
                        bleManager.reset();
                    }
                }
            }
        }
    }
}
