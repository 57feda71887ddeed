/*
 * Acts on a numbered choice. With a true flag, the Integer result 1 opens the gallery picker and 2
 * the camera picker, both targeting portraitView, while 3 shows the feedback dialog. Any other
 * number, or a false flag, does nothing.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.others.utils.FaceImageHelper;

class HomeAvatarSelectCallback implements com.velralix.android.csw.ui.callback.ResultCallback {
    final HomeActivity activity;

    HomeAvatarSelectCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean param, Object result) {
        if (param) {
            // The result must be an Integer; the cast is repeated for each comparison.
            if ((Integer) result == 1) {
                FaceImageHelper.showGalleryPicker(activity, activity.portraitView);
            } else if ((Integer) result == 2) {
                FaceImageHelper.showCameraPicker(activity, activity.portraitView);
            } else if ((Integer) result == 3) {
                activity.showFeedbackDialog();
            }
        }
    }
}
