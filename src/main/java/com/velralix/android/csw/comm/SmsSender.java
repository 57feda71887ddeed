/*
 * Sends command SMS to a device and tracks each one until the system reports its sent status. init
 * registers the sent-status and incoming-SMS receivers and creates the pending list, and it must
 * precede setPhoneNumber and any send. sendSms gives each message a wrapping sequence number,
 * records an SmsCmd and puts the number in the sent intent, which SentStatusReceiver later hands
 * back to takePendingCmd. release unregisters both receivers and drops all state.
 */
package com.velralix.android.csw.comm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.SmsManager;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.SmsCmd;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.LogUtils;

import java.util.ArrayList;

public class SmsSender {
	private static final String TAG 	= TcpConnection.class.getSimpleName();	
	/**
	 * This is read from app resources when the class first loads, so the application context must
	 * already exist by then.
	 */
	public static final String	prefix	= CswApp.getAppContext().getResources().getString(R.string.cot_cmd_used_sms_prefix);
	
	static CommEventListener listener;
	private static Context context;
	private static String phoneNumber = null;
	/**
	 * Both receivers are created once at class load and reused across every init and release
	 * cycle.
	 */
	private static BroadcastReceiver sentReceiver = new SentStatusReceiver();
	private static BroadcastReceiver receivedReceiver = new SmsReceiver();
	private static ArrayList<SmsCmd> pendingCmds;
	private static short seq = 0;
	
	public static void release() {
		if (context != null) {
			context.unregisterReceiver(sentReceiver);
			context.unregisterReceiver(receivedReceiver);
			context = null;
		}
		
		if (listener != null) {
			listener = null;
		}
		
		if (phoneNumber != null)
			phoneNumber = null;
		
		if (pendingCmds != null) {
			pendingCmds.clear();
			pendingCmds = null;
		}
	}
	
	public static boolean init(Context context, CommEventListener listener) {
		boolean bResult = false;
		if (context != null && listener != null) {
			SmsSender.context = context;
			SmsSender.listener = listener;
			SmsSender.context.registerReceiver(sentReceiver,
					new IntentFilter(SentStatusReceiver.SEND_SMS_ACTION));
			SmsSender.context.registerReceiver(receivedReceiver,
					new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
			pendingCmds = new ArrayList<SmsCmd>();
			bResult = true;
		}
		
		return bResult;
	}
	
	public static boolean setPhoneNumber(String phoneNumber) {
		boolean bResult = false;

		// null is accepted and clears the number; any other value must be exactly 11 digits. When
		// the call succeeds, pending commands are dropped, so later sent statuses for earlier
		// sends find no match.
		if (phoneNumber == null || isDigitsOfLength(phoneNumber, 11)) {
			SmsSender.phoneNumber = phoneNumber;
			pendingCmds.clear();
			bResult = true;
		}

		return bResult;
	}
	
	private static boolean isDigitsOfLength(String str, int len) {
		boolean bResult = false;
		
		if (str != null) {
			char charSet[] = str.toCharArray();
			// A len of 0 or less skips the length check, so any all-digit string passes, the empty
			// string included.
			if (len > 0) {
				if (len != charSet.length) {
					return bResult;
				}
			}
			
			for (int i=0; i<charSet.length; ++i) {
				if (!Character.isDigit(charSet[i])) {
					return bResult;
				}
			}
			
			bResult = true;
		}
		
		return bResult;
	}
	
	private static short sendSms(Handler handler, String phoneNumber, String content) {					
		// The sequence runs from 1 to 255 and wraps, so the send after 255 gets 1 again.
		++seq;
		if (seq > 255) {
			seq = 1;
		}
		
		final android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault(); 
		final Intent intent = new Intent(SentStatusReceiver.SEND_SMS_ACTION);
		SmsCmd smsCmd = new SmsCmd(seq, handler, phoneNumber, content);
		pendingCmds.add(smsCmd);
		intent.putExtra(SentStatusReceiver.SEND_SMS_CODE, String.valueOf(seq));
		// The sequence doubles as the request code, which keeps the PendingIntents of different
		// sends distinct rather than matched as one.
		final PendingIntent pi = PendingIntent.getBroadcast(context, seq, intent, PendingIntent.FLAG_ONE_SHOT); 
		LogUtils.error(TAG, "sendSms to " + phoneNumber + ", content:" + content);
		smsManager.sendTextMessage(phoneNumber, null, content, pi, null);
		return smsCmd.id;
	}
	
	public static short sendFormattedSms(Handler handler, String dstNumber, String deviceId, int protocol) {
		String content = prefix.concat(Integer.toString(protocol));
		
		// The reply-setting text is formatted from a resource with the device id and a byte value.
		// It is appended after the prefix and the protocol number, so protocol 3 gives the prefix,
		// then 3, then that text.
		String deviceSet = String.format(context.getResources().getString(R.string.cot_sms_dev_reply_set), deviceId, Byte.valueOf((byte) 0x0A));
		short id = sendSms(handler, dstNumber, content.concat(deviceSet));
		return id;
	}
	
	/**
	 * Searches the list in order, then removes and returns the first command with this id. It
	 * returns null when none matches, such as after setPhoneNumber has cleared the list.
	 */
	static SmsCmd takePendingCmd(short id) {
		SmsCmd smsCmd = null;
		
		for (int i=0; i<pendingCmds.size(); ++i) {
			smsCmd = pendingCmds.get(i);
			if (smsCmd.id == id) {
				pendingCmds.remove(i);
				return smsCmd;
			}
		}
		
		return null;
	}
}
