/*
 * Receives the result of enabling push after a successful registration. Success only logs, and
 * failure is ignored.
 */
package com.velralix.android.csw.comm.push;

import com.velralix.android.csw.others.utils.LogUtils;
import com.umeng.message.IUmengCallback;

class UmengEnableCallback implements IUmengCallback{

	/**
	 * The register callback that created this instance.
	 */
	final UmengRegisterCallback outer;
	
	UmengEnableCallback(UmengRegisterCallback outer) {
		this.outer = outer;
	}
	
	@Override
	public void onSuccess() {
		LogUtils.error("UmengPush", "推送开启成功!");
		
	}
	@Override
	public void onFailure(String arg0, String arg1) {
	}

}
