/*
 * On confirmation with a non-empty selected JID, shows a non-cancelable loading dialog and
 * requests deletion with (byte) 0. The JID, parsed as a long, is passed as both numeric arguments.
 */
package com.velralix.android.csw.wechat.ui;

import android.text.TextUtils;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

class DeleteSelectedCallback implements ResultCallback {
    private final ChatActivity activity;

    DeleteSelectedCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean status, Object data) {
        if (status) {
            String selectedjid = (String) data;
            LogUtils.error("selectedjid", selectedjid);
            // A null or empty string skips the request, so no loading dialog appears.
            if (!TextUtils.isEmpty(selectedjid)) {
                activity.dialog = LoadingDialogs.createLoadingDialog(activity);
                activity.dialog.setCancelable(false);
                activity.dialog.show();
                // The string must parse as a long: "1024" is sent as 1024 twice, while any
                // non-numeric text throws NumberFormatException.
                int transactionid = BusinessManager.deleteMessages(activity.backgroundHandler, (byte) 0, Long.parseLong(selectedjid), Long.parseLong(selectedjid));
                // Unlike DeleteMessagesCallback, no container view is passed, and a negative
                // result dismisses the loading dialog at once.
                int res = ResultHandler.handleResult(activity, activity, null, transactionid);
                if (res < 0) {
                    activity.dialog.dismiss();
                }
            }
        }
    }
}
