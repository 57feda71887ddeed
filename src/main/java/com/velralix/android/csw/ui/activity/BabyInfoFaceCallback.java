/*
 * On an OK result, applies the chosen face: the tag becomes babyInfo.faceId, and its cached bitmap
 * is loaded, or the default face drawable is converted in its place, before the bitmap is cropped
 * and shown.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.R;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.utils.BitmapUtils;
import com.velralix.android.csw.ui.callback.ResultCallback;

class BabyInfoFaceCallback implements ResultCallback {
	final BabyInfoActivity activity;

	public BabyInfoFaceCallback(BabyInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResult(Boolean resultIsOK, Object optionTag) {
		if (resultIsOK) {
			int  faceId = (Integer) optionTag;
			activity.babyInfo.faceId = faceId;
			activity.faceBitmap = CswDataFacade.getCachedBitmap(faceId);
			// Falling back to the default drawable means cropFaceBitmap never receives the null
			// from a cache miss.
			if (activity.faceBitmap == null) {
				activity.faceBitmap = BitmapUtils.drawableToBitmap(activity
						.getResources().getDrawable(R.drawable.baby_face_default));
			}

			activity.faceBitmap = activity.cropFaceBitmap(activity.faceBitmap);
			activity.faceImage.setImageBitmap(activity.faceBitmap);
			activity.faceChanged = false;
		}
	}
}
