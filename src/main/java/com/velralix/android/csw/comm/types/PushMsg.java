/*
 * Parses a push text into send time, sender phone, command code and parameters, reading each part
 * at a fixed offset defined by HEAD_LEN.
 */
package com.velralix.android.csw.comm.types;

import com.velralix.android.csw.others.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PushMsg {
	public Date sendTime;
	public String sendTimeStr;
	public String userPhone;

	public byte cmd;

	public String[] params;

	public static PushMsg fromString(String data) {
		PushMsg msg = null;
		int dataLen = data.length();
		// Expected layout is '#PUSH', 12 time digits, an 11-character phone, a 2-digit hex
		// command, then parameters and a closing '#'; data not longer than 31 characters or
		// lacking either marker gives null.
		if ((dataLen > PushMsg.HEAD_LEN) && data.startsWith("#PUSH") && data.endsWith("#")) {
			msg = new PushMsg();
			int idx = 5;

			msg.sendTimeStr = data.substring(idx, idx + 12);
			SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
			try {
				msg.sendTime = sdf.parse(msg.sendTimeStr);
			} catch (ParseException e) {
				// An unparsable time falls back to the current time instead of rejecting the
				// message.
				msg.sendTime = new Date(System.currentTimeMillis());
			} // YYMMDDHHMMSS
			idx += 12;

			msg.userPhone = data.substring(idx, idx + 11);
			
			// Characters 28 and 29 are read as hex and narrowed to byte, so 'FF' becomes -1 and is
			// rejected below along with any code above LAST_CMD; non-hex characters make parseInt
			// throw.
			msg.cmd = (byte) Integer.parseInt(data.substring(PushMsg.HEAD_LEN - 3, PushMsg.HEAD_LEN - 1), 16);
			LogUtils.error("PushMsg", "push的命令码：" + msg.cmd);
			if (msg.cmd < 0 || msg.cmd > PushMsg.LAST_CMD) {
				msg = null;
			} else {
				// Parameters run from index 30 to just before the final '#' and are split on '|';
				// e.g. 'a|b' yields two entries.
				String params = data.substring(PushMsg.HEAD_LEN - 1, dataLen - 1);
				LogUtils.error("PushMsg", "param: " + params);
				msg.params = params.split("\\|");
			}
		}

		return msg;
	}

	public static final byte HEAD_LEN = 31; // "#PUSH"5+"YYMMDDHHMMSS"12+"TELNUM"11+CMD_ID2, 加上结尾的"#"1
	
	// push命令码
	public static final byte CMD_NOTICE = 0x00;
	public static final byte CMD_OFFLINE = 0x01;
	public static final byte CMD_PARAM = 0x02;
	public static final byte CMD_ADDBABY = 0x03;
	public static final byte CMD_LOCATE = 0x04;
	public static final byte CMD_STATE = 0x05;
	public static final byte CMD_FLOWER = 0x06;
	public static final byte CMD_LOCATE_FAIL = 0x07;
	public static final byte CMD_FEE_QUERY = 0x08;
	public static final byte CMD_INVITE = 0x09;
	public static final byte LAST_CMD = CMD_INVITE;
}
