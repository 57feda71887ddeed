/*
 * Reports the outcome of a fee query. Every message first dismisses the loading dialog if there is
 * one. arg1 then picks the toast: -1 for a network failure, 0 for query sent, and 1 for the text
 * in msg.obj.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

class QueryFeeResultHandler extends Handler {
    final QueryFeeActivity activity;

    QueryFeeResultHandler(QueryFeeActivity queryfeeactivity) {
        super();
        activity = queryfeeactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
        // arg1 is cast to byte, so 255 becomes -1 and 257 becomes 1; any other value only closes
        // the dialog.
        switch ((byte) msg.arg1) {
            case -1:
                TipUtil.showToast(activity, activity.getResources().getString(R.string.network_request_failed), 2);
                break;
            case 0:
                TipUtil.showToast(activity, activity.getResources().getString(R.string.fee_query_sent), 1);
                break;

            case 1:
                TipUtil.showToast(activity, (String) msg.obj, 2);
                break;
            default:
                break;
        }
    }
}
