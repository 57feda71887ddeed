/*
 * Writes a height (type 1) or weight (type 2) into the matching text view with its unit and into
 * babyInfo as a short; blank values are ignored.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.ui.callback.ResultCallback;

/** 身高、体重设置回调 **/
class BabyInfoHeightWeightCallback implements ResultCallback {
	final BabyInfoActivity activity;
	final int type;

	public BabyInfoHeightWeightCallback(BabyInfoActivity activity,int type) {
		this.type = type;
		this.activity=activity;
	}

	@Override
	public void onResult(Boolean isSuccess, Object value) {
		if (StringUtils.isBlank((String) value))
			return;
		if (type == 1) {// 身高
			activity.heightText.setText(value + "cm");
			// Short.parseShort throws on text such as "50.5" or on values above 32767.
			activity.babyInfo.height = Short.parseShort((String) value);
		} else if (type == 2) {// 体重
			activity.weightText.setText(value + "kg");
			activity.babyInfo.weight = Short.parseShort((String) value);
		}
	}
}
