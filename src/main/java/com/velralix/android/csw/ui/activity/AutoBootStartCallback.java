package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

/**
 * On a true result, shows a loading dialog and sends setRemotePower for the selected baby with
 * value 0. It then cancels the confirm dialog.
 */
class AutoBootStartCallback implements ResultCallback {
    final AutoBootActivity activity;

    AutoBootStartCallback(AutoBootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object responseObject) {
        if (result) {
            // The dialog is kept on the activity and passed to ResultHandler together with the
            // request.
            activity.progressDialog = LoadingDialogs.createLoadingDialog(activity);
            activity.progressDialog.show();
            ResultHandler.handleResult(activity, activity, activity.progressDialog, BusinessManager.setRemotePower(activity.handler, BusinessManager.getSelectedBabyId(), (byte) 0));
            activity.confirmDialog.cancel();
        }
    }
}
