/*
 * Handles locate-mode replies after dismissing the loading dialog: -1 shows a network toast, 0
 * with code 377 closes the activity, and 1 shows the server message when one is present.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

class LocateModeHandler extends Handler {

    final LocateModeActivity activity;

    LocateModeHandler(LocateModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LoadingDialogs.dismissLoadingDialog();
        // arg1 is switched on as a full int here, so a value like 255 goes to default rather than
        // to -1.
        switch (msg.arg1) {
            case -1:
                TipUtil.showToast(activity, activity.getResources().getString(R.string.network_exception), 2);
                break;
            case 0:
                if (msg.what == 377) {
                    activity.finish();
                }
                break;
            case 1:
                if (msg.obj != null)
                    TipUtil.showToast(activity, (String) msg.obj, 2);
                break;
            default:
                break;
        }
    }
}
