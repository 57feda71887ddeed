/*
 * Restarts a Bluetooth scan from the home screen after a successful result. When the adapter is
 * on, the scan dialog is shown again, the current band is disconnected, and scanning starts for
 * the selected baby.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.ui.callback.ResultCallback;

class BluetoothScanCallback implements ResultCallback {

    final HomeActivity activity;

    BluetoothScanCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object object) {
        if (success) {
            if (activity.bluetoothHelper.isBluetoothEnabled()) {
                //是否支持蓝牙
                if (activity.scanDlg != null) {
                    // A dialog that is already resumed is dismissed before it is shown again under
                    // the same tag.
                    if (activity.scanDlg.isResumed()) {
                        activity.scanDlg.dismissAllowingStateLoss();
                    }
                    activity.scanDlg.show(activity.getSupportFragmentManager(), "ScanBluetoothDlg");
                }
                activity.disconnectBand();
                activity.bluetoothHelper.startScan(BusinessManager.getSelectedBabyId());
            }
        }
    }

}
