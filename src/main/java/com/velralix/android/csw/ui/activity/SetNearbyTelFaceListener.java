/*
 * When a preset face is picked, uses its index as the photo key and loads the cached bitmap for
 * that index. If nothing is cached, it falls back to the default portrait drawable, then crops the
 * image through the activity and shows it in the avatar view.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.R;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.utils.BitmapUtils;
import com.velralix.android.csw.ui.callback.ResultCallback;

class SetNearbyTelFaceListener implements ResultCallback {

    private final SetNearbyTelActivity activity;

    SetNearbyTelFaceListener(SetNearbyTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object obj) {
        if (success) {
            // obj must be an Integer here; any other type makes the cast throw.
            int index = (int) obj;

            activity.uploadPhotoNameKey = String.valueOf(index);
            activity.avatarBitmap = CswDataFacade.getCachedBitmap(index);
            if (activity.avatarBitmap == null) {
                activity.avatarBitmap = BitmapUtils.drawableToBitmap(activity.getResources().getDrawable(
                        R.drawable.ic_portrait));
            }
            activity.avatarBitmap = SetNearbyTelActivity.callCropAvatar(activity, activity.avatarBitmap);
            activity.avatarView.setImageBitmap(activity.avatarBitmap);

            // Clears isSelf so the activity can tell the avatar came from this preset path.
            activity.isSelf = false;
        }
    }
}
