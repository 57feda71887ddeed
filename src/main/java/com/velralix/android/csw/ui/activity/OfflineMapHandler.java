/*
 * Applies UI work for OfflineMapActivity by message code. Code 0 refreshes the list on the current
 * pager page, 1 shows msg.obj as a toast, 2 closes the progress dialog and sends 0 to uiHandler,
 * and 3 shows the progress dialog.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.others.utils.TipUtil;

class OfflineMapHandler extends Handler {
    final OfflineMapActivity activity;

    OfflineMapHandler(OfflineMapActivity offlinemapactivity) {
        super();
        activity = offlinemapactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Page 1 refreshes cityAdapter; any other page refreshes downloadedAdapter.
                if (activity.pager.getCurrentItem() == 1) {
                    activity.cityAdapter.notifyDataSetChanged();
                    break;
                }
                activity.downloadedAdapter.notifyDataChange();
                break;

            case 1:
                TipUtil.showToast(activity, (String) msg.obj, 1);
                break;

            case 2:
                // Case 2 needs progressDialog to be set, because it is dismissed with no null
                // check.
                activity.progressDialog.dismiss();
                activity.uiHandler.sendEmptyMessage(0);
                break;

            case 3:
                if (activity.progressDialog != null)
                    activity.progressDialog.show();
                break;
        }
    }
}
