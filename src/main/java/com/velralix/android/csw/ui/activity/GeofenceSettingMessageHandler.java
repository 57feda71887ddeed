/*
 * Handles replies for the geofence setting activity. arg1, narrowed to a byte, selects the
 * outcome, and the progress dialog is closed for every message. Errors show a toast, and a success
 * whose what is 322 returns to the geofence list.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

@SuppressLint("HandlerLeak")
class GeofenceSettingMessageHandler extends Handler {
    final GeofenceSettingActivity activity;

    GeofenceSettingMessageHandler(GeofenceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only the low eight bits of arg1 are read, so 255 is treated as -1.
        byte resultCode = (byte) msg.arg1;

        // 关闭加载框
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }

        switch (resultCode) {
            case -1:
                // Code -1 shows a fixed string resource rather than anything carried in the
                // message.
                TipUtil.showToast(activity.context, activity.getResources().getString(R.string.phone_imei_tip), 2);
                break;

            case 1:
                // Code 1 expects obj to be a String and shows that text unchanged.
                String result = (String) msg.obj;
                TipUtil.showToast(activity.context, result, 2);
                break;

            case 0:
                int what = msg.what;

                // A success with any other what closes the dialog but leaves the screen open.
                switch (what) {
                    case 322: {
                        activity.finishToList();
                        break;
                    }

                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }
}
