/*
 * Receives the reply to a contact update and shows it on screen. The loading dialog closes first,
 * then the low byte of arg1 picks a network-error toast, success, or a toast with the text from
 * obj. On success with what 341, it blanks the pendingIndex contact, deletes its face image file
 * when the face id is above 1000, and refreshes the list.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

import java.io.File;

@SuppressLint("HandlerLeak")
class NearbyTelHandler extends Handler {

    final NearbyTelActivity activity;

    NearbyTelHandler(NearbyTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Narrowed to a byte, so an arg1 of 255 becomes -1 and is treated as a network failure.
        final byte result = (byte) msg.arg1;
        if (activity.dialog != null) {
            activity.dialog.cancel();
        }
        switch (result) {
            case -1:
                TipUtil.showToast(activity.context, activity.getResources().getString(R.string.network_request_failed), 2);
                break;
            case 0:
                if (msg.what == 341) {
                    activity.tels[activity.pendingIndex].name = "";
                    activity.tels[activity.pendingIndex].tel = "";
                    activity.spns[activity.pendingIndex] = "";
                    // Follows the same rule as the delete callback: only slots 0 to 4 carry an SOS
                    // number.
                    if (activity.pendingIndex <= 4) {
                        activity.tels[activity.pendingIndex].sos = "";
                    }
                    // parseInt throws on a non-numeric entry. Only ids above 1000 are checked for
                    // a file; for example, 1005 maps to 1005.png in the app's files directory.
                    int faceId = Integer.parseInt(activity.faceIdArray()[activity.pendingIndex]);
                    if (faceId > 1000) {
                        File file = new File(activity.getFilesDir().getPath() + "/" + faceId + ".png");
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    activity.refreshList();
                }
                break;
            case 1:
                TipUtil.showToast(activity.context, (String) msg.obj, 2);
                break;
            default:
                break;
        }
    }
}
