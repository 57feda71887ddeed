/*
 * Turns each incoming SMS PDU into an SmsMessage and offers it to SmsSender's listener, stopping
 * the broadcast when the listener claims the message.
 */
package com.velralix.android.csw.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

final class SmsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {		
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
			if (bundle != null) {
				Object[] pdus = (Object[]) bundle.get("pdus");
				if (pdus != null) {
					SmsMessage[] smsMessage = new SmsMessage[pdus.length];
					
					for (int i = 0; i < pdus.length; i++) {
						byte[] pdu = (byte[]) pdus[i];
						smsMessage[i] = SmsMessage.createFromPdu(pdu);
						
						// source 4 = SMS, type 2 = received message; 1 means consumed
						if (1 == SmsSender.listener.dispatch(4, null, 2, smsMessage[i])) {
							// Aborting keeps later receivers of the ordered broadcast from seeing
							// the message, and returning skips any remaining PDUs in the same
							// intent.
							abortBroadcast();
							return;
						}
					}
				}
			}
		}
	}	
}
