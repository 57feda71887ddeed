/*
 * Handles notification clicks with a custom-action hook that does nothing; other click handling is
 * inherited.
 */
package com.velralix.android.csw.comm.push;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

final class UmengClickHandler extends UmengNotificationClickHandler {

	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
};
