/*
 * Handles the timed result of fetching a captured face image for the nearby contact screen. On
 * failure or a time under 1000 it shows a failure toast; otherwise it stores the time as the photo
 * key, saves the avatar bitmap under the files directory and calls save. The progress dialog is
 * cancelled on every path.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.BitmapUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.callback.TimedResultListener;

class SetNearbyTelCaptureListener implements TimedResultListener {

    private final SetNearbyTelActivity activity;

    SetNearbyTelCaptureListener(SetNearbyTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimedResult(boolean success, long timeMillis, Object obj) {
        if (!success) {
            TipUtil.showToast(activity, activity.getString(R.string.retrieve_capture_failure), 2);
            activity.progressDialog.cancel();
        } else if (timeMillis < 1000) {
            TipUtil.showToast(activity, activity.getString(R.string.retrieve_capture_failure), 2);
            activity.progressDialog.cancel();
        } else {
            // The key doubles as the file name, e.g. 1500 gives filesDir/1500.png, the same naming
            // SetNearbyTelHandler uses to delete a replaced image.
            activity.uploadPhotoNameKey = String.valueOf(timeMillis);
            if (timeMillis > 1000) {
                String fileName = activity.getFilesDir().getPath() + "/" + activity.uploadPhotoNameKey + ".png";
                BitmapUtils.saveBitmap(activity.avatarBitmap, fileName);
            }
            activity.save();
            activity.progressDialog.cancel();
        }
    }
}
