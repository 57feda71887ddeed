/*
 * Handles the wear-check confirmation on the my-baby screen. On confirm it shows a non-cancelable
 * loading dialog and sends the checkbox state as the wear switch for the selected baby; on cancel
 * it resets the checkbox.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

class MyBabyCallback implements ResultCallback {

    final MyBabyActivity activity;

    MyBabyCallback(MyBabyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object object) {
        if (success) {
            activity.loadingDialog = LoadingDialogs.createLoadingDialog(activity);
            activity.loadingDialog.setCancelable(false);
            activity.loadingDialog.show();
            // A negative return from the result handler puts the checkbox back to the cached watch
            // parameter, so the UI matches the last known switch.
            if (ResultHandler.handleResult(activity, activity, activity.loadingDialog,
                    BusinessManager.setWearSwitch(activity.handler, BusinessManager.getSelectedBabyId(), (byte) (activity.wearCheckBox.isChecked() ? 1 : 0)))  < 0) {
                activity.wearCheckBox.setChecked(BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId()).isWearCheckOn());

            }
            activity.confirmDialog.cancel();
        } else {
            activity.wearCheckBox.setChecked(BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId()).isWearCheckOn());
        }
    }
}
