/*
 * Runnable that shows a non-cancelable device-already-bound dialog. The description comes from the
 * message object, or a default text when that is null or empty, and confirmation goes to the error
 * dialog listener.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.dialog.ConfirmDialog;

class ErrorDialogTask implements Runnable {

    final HomeHandler handler;

    final Message message;

    ErrorDialogTask(HomeHandler handler, Message message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        // The top activity is the dialog's context, so the dialog appears over whichever screen is
        // current.
        ConfirmDialog dialog = new ConfirmDialog((Context) handler.activity.app2.getTopActivityRef().get());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTexts(handler.activity.getString(R.string.device_already_bind),
                TextUtils.isEmpty((String) message.obj) ? handler.activity.getString(R.string.device_already_bind_desc) : (String) message.obj);

        dialog.show();
        dialog.setCallback(new ErrorDialogListener(this));
    }
}
