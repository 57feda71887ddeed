/*
 * Handles replies for the geofence list activity. arg1, narrowed to a byte, selects the outcome,
 * and the loading dialog is closed first. Errors become toasts, and a success whose what is 322
 * reloads the areas.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

@SuppressLint("HandlerLeak")
class GeofenceListHandler extends Handler {
    final GeofenceListActivity activity;

    GeofenceListHandler(GeofenceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only the low eight bits of arg1 count, so 255 is read as -1.
        byte resultCode = (byte) msg.arg1;

        // Closing the dialog before the switch makes it go away for every outcome, including
        // unknown codes.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.cancel();
        }

        switch (resultCode) {
            case -1:
                TipUtil.showToast(activity.context, activity.getResources().getString(R.string.phone_imei_tip), 2);
                break;

            case 1:
                String result = (String) msg.obj;
                // For code 1, obj must be a String; its text is shown as is.
                TipUtil.showToast(activity.context, result, 2);
                break;

            case 0:
                int what = msg.what;

                // On success, any what other than 322 is ignored.
                switch (what) {
                    case 322:
                        activity.refreshAreas();
                        break;

                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }
}
