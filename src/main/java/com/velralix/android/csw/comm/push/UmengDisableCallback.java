/*
 * Handles the result of disabling push. Success and failure both clear the bound state and send
 * unbind while still bound.
 */
package com.velralix.android.csw.comm.push;

import com.umeng.message.IUmengCallback;

final class UmengDisableCallback implements IUmengCallback{

	@Override
	public void onSuccess() {
		if (PushServiceController.isBound()) {
			PushServiceController.unbind();
		}
	}

	@Override
	public void onFailure(String arg0, String arg1) {
		if (PushServiceController.isBound()) {
			PushServiceController.unbind();
		}
	}

}
