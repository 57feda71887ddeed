/*
 * Handles replies for ChatActivity's dialogs. It first picks a root view for tips, from the room
 * dialog or else the group dialog, and dismisses the loading dialog. Then arg1, read as a byte,
 * chooses the outcome: 0 with what 299 closes both dialogs and starts a refresh, 1 shows the
 * String in obj, and -1 shows the delete-failed text.
 */
package com.velralix.android.csw.wechat.ui;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

class MessageDialogHandler extends Handler {
    private final ChatActivity activity;

    MessageDialogHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Stays null when neither dialog exists, and the tip calls then receive null as their
        // container.
        ViewGroup viewGroup = null;
        if (activity.roomDialog != null) {
            viewGroup = (ViewGroup) activity.roomDialog.
                    getWindow().getDecorView().getRootView();
        } else if (activity.groupDialog != null) {
            viewGroup = (ViewGroup) activity.groupDialog.
                    getWindow().getDecorView().getRootView();
        }
        // The loading dialog is dismissed for every message, before arg1 is examined, so it closes
        // on success and on failure alike.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        // The cast keeps only the low eight bits, so an arg1 of 255 becomes -1 and reaches the
        // failure case.
        switch ((byte) msg.arg1) {
            case 0:
                // Code 0 with any other what value does nothing beyond the dismissal above.
                if (msg.what == 299) {
                    if (activity.roomDialog != null) {
                        activity.roomDialog.dismiss();
                    }
                    if (activity.groupDialog != null) {
                        activity.groupDialog.dismiss();
                    }
                    activity.setRefreshing(true);
                    activity.startRefreshThread();
                }
                break;
            case 1:
                // msg.obj must be a String here, or the cast throws.
                TipUtil.showTipStyled(
                        activity,
                        (String) msg.obj,
                        viewGroup,
                        2);

                break;
            case -1:
                TipUtil.showTipStyled(
                        activity,
                        activity.getResources().getString(R.string.delete_failed),
                        viewGroup,
                        2);
                break;
        }
    }
}
