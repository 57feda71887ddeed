/*
 * Receives the system's sent-status broadcast for each outgoing SMS and matches it to its pending
 * command by the sequence number SmsSender placed in the intent. It marks the command sent on
 * success and then forwards it to SmsSender's listener.
 */
package com.velralix.android.csw.comm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velralix.android.csw.comm.types.SmsCmd;

final class SentStatusReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(SEND_SMS_ACTION)) {
			String extra = intent.getStringExtra(SEND_SMS_CODE);
			if (extra != null) {
				short smsSeq = (short) Integer.parseInt(extra);
				SmsCmd smsCmd = SmsSender.takePendingCmd(smsSeq);
				
				if (smsCmd != null) {
					// Only success sets the flag; any other result code leaves sendOk as the
					// command was created.
					if (getResultCode() == Activity.RESULT_OK) {
						smsCmd.sendOk = true;
					}
					
					// source 4 = SMS, type 1 = sent status
					SmsSender.listener.dispatch(4, null, 1, smsCmd);
				}
			}
		}		
	}
	
	public static final String SEND_SMS_ACTION = "SENT_SMS_ACTION";
	public static final String SEND_SMS_CODE = "SEND_SMS_CODE";
}
