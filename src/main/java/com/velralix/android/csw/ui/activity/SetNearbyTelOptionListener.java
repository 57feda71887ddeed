/*
 * Maps the chosen avatar source to an action: 1 opens the gallery picker, 2 opens the camera
 * picker and 3 calls the activity's album launcher. Other values or a failed result do nothing.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.others.utils.FaceImageHelper;
import com.velralix.android.csw.ui.callback.ResultCallback;

class SetNearbyTelOptionListener implements ResultCallback {

    private final SetNearbyTelActivity activity;

    SetNearbyTelOptionListener(SetNearbyTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object obj) {
        if (success) {
            // obj is unboxed to int for each comparison, so it must be a non-null Integer.
            if ((int) obj == 1) {
                FaceImageHelper.showGalleryPicker(activity, activity.avatarView);
            } else if ((int) obj == 2) {
                FaceImageHelper.showCameraPicker(activity, activity.avatarView);
            } else if ((int) obj == 3) {
                activity.mAlbumLaunch();
            }
        }
    }
}
