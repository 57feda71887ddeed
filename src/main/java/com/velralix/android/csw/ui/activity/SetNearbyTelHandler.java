/*
 * Handles the reply to saving a nearby contact on the main thread. It reads a signed error code
 * from arg1 and cancels any progress dialog. It then either finishes the screen with the edited
 * fields as result extras, shows the server's message, or shows a no-network toast.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

import java.io.File;

@SuppressLint("HandlerLeak")
class SetNearbyTelHandler extends Handler {

    private final SetNearbyTelActivity activity;

    SetNearbyTelHandler(SetNearbyTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Casting to byte keeps the low 8 bits, so an arg1 of 255 becomes -1 and reaches the
        // no-network case.
        final byte errorCode = (byte) msg.arg1;
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }

        switch (errorCode) {
            case 0:
                // Success with any other what value only cancels the dialog.
                if (msg.what == 341) {
                    // The previous custom face image was replaced, so remove its saved file
                    if (!activity.originInfor[3].equals(activity.uploadPhotoNameKey)) {
                        // originInfor[3] must hold a numeric string, or parseInt throws
                        // NumberFormatException.
                        int picIndex = Integer.parseInt(activity.originInfor[3]);
                        // Only keys above 1000 name files saved by SetNearbyTelCaptureListener;
                        // smaller keys come from preset faces and have no file.
                        if (picIndex > 1000) {
                            File file = new File(activity.getFilesDir().getPath() + "/" + picIndex + ".png");
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }

                    Intent data = new Intent();
                    data.putExtra("order", activity.index);
                    data.putExtra("sos_flag", activity.fogControl);
                    data.putExtra("delete_flag", activity.skip);
                    data.putExtra("call", activity.contactName);
                    data.putExtra("tel", activity.contactNumber);
                    data.putExtra("spn", activity.spn);
                    data.putExtra("faceId", activity.uploadPhotoNameKey);
                    // The caller gets these extras back together with RESULT_OK.
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
                break;

            case 1:
                TipUtil.showToast(activity.appContext, (String) msg.obj, 2);
                break;

            case -1:
                TipUtil.showToast(
                        activity.appContext,
                        activity.getResources().getString(R.string.network_not_available),
                        2);
                break;

            default:
                break;
        }
    }
}
