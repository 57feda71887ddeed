/*
 * Handles the answer to a face image upload started by FaceImageHelper.uploadFaceImage. A failure,
 * or a faceId below 1000, shows the head_invalid toast on FaceImageHelper.activity and cancels the
 * shared dialog. Otherwise the id is stored on the user and BusinessManager.updateUserInfor is
 * sent, with its result routed through ResultHandler.handleResult together with the same activity
 * and dialog.
 */
package com.velralix.android.csw.others.utils;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.ui.callback.TimedResultListener;

final class FaceCheckCallback implements TimedResultListener {
    final UserInfor userInfor;

    FaceCheckCallback(UserInfor userInfor) {
        this.userInfor = userInfor;
    }

    @Override
    public void onTimedResult(boolean success, long faceId, Object object) {
        if (!success) {
            TipUtil.showToast(FaceImageHelper.activity, FaceImageHelper.activity.getResources().getString(R.string.head_invalid), 2);
            FaceImageHelper.dialog.cancel();
            return;
        } else if (faceId < 1000) {
            TipUtil.showToast(FaceImageHelper.activity, FaceImageHelper.activity.getResources().getString(R.string.head_invalid), 2);
            FaceImageHelper.dialog.cancel();
            return;
        } else {
            // Writing the new faceId into the shared UserInfor comes before the update request, so
            // that request carries it.
            userInfor.faceId = faceId;
        }
        // On success, the dialog is closed later by FaceUpdateResultHandler.
        ResultHandler.handleResult(null, FaceImageHelper.activity, FaceImageHelper.dialog, BusinessManager.updateUserInfor(new FaceUpdateResultHandler(), userInfor));
    }
}
