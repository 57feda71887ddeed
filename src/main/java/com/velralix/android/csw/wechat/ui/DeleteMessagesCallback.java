/*
 * On confirmation, shows a non-cancelable loading dialog and asks BusinessManager to delete
 * messages with (byte) 1 and the two longs carried in the result. The reply goes to the activity's
 * background handler.
 */
package com.velralix.android.csw.wechat.ui;

import android.view.ViewGroup;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

class DeleteMessagesCallback implements ResultCallback {
    private final ChatActivity activity;

    DeleteMessagesCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean status, Object data) {
        if (status) {
            // data must be a long array with at least two elements; args[0] and args[1] are passed
            // through unchanged.
            long args[] = (long[]) data;
            activity.dialog = LoadingDialogs.createLoadingDialog(activity);
            activity.dialog.setCancelable(false);
            activity.dialog.show();
            int transactionid = BusinessManager.deleteMessages(activity.backgroundHandler, (byte) 1, args[0], args[1]);
            // Results are shown inside the room dialog's root view, so roomDialog must be non-null
            // when this runs.
            int res = ResultHandler.handleResultWithView(activity, activity, null, transactionid, (ViewGroup) activity.roomDialog.
                    getWindow().getDecorView().getRootView());
            // A negative result dismisses the loading dialog right away; any other result leaves
            // it showing.
            if (res < 0) {
                activity.dialog.dismiss();
            }
        }
    }
}
