/*
 * Runnable the home handler posts when the account is forced offline: it shows a non-cancelable
 * confirm dialog on the home activity and passes the dialog's result to a listener that logs out.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.dialog.ConfirmDialog;

class ConfirmDialogTask implements Runnable {

    final HomeHandler handler;

    ConfirmDialogTask(HomeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ConfirmDialog dialog = new ConfirmDialog(handler.activity);
        dialog.setTexts(handler.activity.getString(R.string.app_forced_offline),
                handler.activity.getString(R.string.app_forced_offline_title1));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallback(new ConfirmResultListener(this));
    }
}
