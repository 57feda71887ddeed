/*
 * Confirming the forced-offline dialog asks for logout with password clearing, and the reply goes
 * to a new home update handler.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.ui.callback.ResultCallback;

class ConfirmResultListener implements ResultCallback {

    final ConfirmDialogTask task;

    ConfirmResultListener(ConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Boolean success, Object object) {
        if (success) {
            // A negative return from the result handler makes the activity log out at once instead
            // of after the handler's reply.
            if (ResultHandler.handleResult(task.handler.activity, task.handler.activity, task.handler.activity.loadingDialog,
                    BusinessManager.logoutAndClearPassword(new HomeUpdateHandler(task.handler.activity)))  < 0) {
                task.handler.activity.logout();
            }
        }
    }
}
