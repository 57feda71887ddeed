/*
 * Tracks one SMS verification request: the phone, the handler to notify, and when it was sent.
 */
package com.velralix.android.csw.comm.types;

import android.os.Handler;
import android.os.SystemClock;

public class SmsCheckCode {
	public short id;
	public String mPhone;
	public int mFlowID;
	public int mCode;
	public long mSendTime;
	public boolean mSendOk;
	public Handler mHandler;
	
	public SmsCheckCode(Handler notifyHandler, String phone) {
		mHandler = notifyHandler;
		mPhone = phone;
		mSendOk = false;
		// Seconds since boot from elapsedRealtime, not wall-clock time, so compare it only against
		// the same clock in seconds.
		mSendTime = SystemClock.elapsedRealtime() / 1000;
	}
}
