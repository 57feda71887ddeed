/*
 * Acts on the avatar menu choice when the result is OK: tag 1 opens the gallery picker and tag 2
 * the camera picker for faceImage, and tag 3 shows the info dialog; other tags do nothing.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.others.utils.FaceImageHelper;
import com.velralix.android.csw.ui.callback.ResultCallback;

class BabyInfoAvatarPickCallback implements ResultCallback {
	final BabyInfoActivity activity;

	public BabyInfoAvatarPickCallback(BabyInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResult(Boolean resultIsOK, Object optionTag) {
		if (resultIsOK) {
			if ((Integer) optionTag == 1) {
				FaceImageHelper.showGalleryPicker(activity,
						activity.faceImage);
			} else if ((Integer) optionTag == 2) {
				FaceImageHelper.showCameraPicker(activity, activity.faceImage);
			} else if ((Integer) optionTag == 3) {
				activity.showInfoDialog();
			}
		}
	}
}
