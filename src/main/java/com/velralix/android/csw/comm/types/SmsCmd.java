/*
 * Wraps a watch SMS command string and parses its command code and '|'-separated parameters;
 * checkCmd gates both getters, so only strings it accepts are parsed.
 */
package com.velralix.android.csw.comm.types;

import android.os.Handler;

public class SmsCmd {
	public static final short CMD_PARAM_SYS = 0x08; /* 查询手表参数 */
	public static final short CMD_REPORT_LOCATE  = (short) 0x86; /* 手表定位 */
	public SmsCmd(short id, Handler handler, String number, String sms) {
		this.id = id;
		this.handler = handler;
		this.number = number;
		this.cmdStr = sms;
	}
	
	public static boolean checkCmd(String cmdStr) {
		if (cmdStr == null || cmdStr.length() <= HEAD_LEN || !cmdStr.startsWith("*SW")  || !cmdStr.endsWith("#")) {
			return false;
		}
		
		// Characters 24 and 25 are read as hex, e.g. '86' becomes 134, equal to CMD_REPORT_LOCATE,
		// the one code accepted; non-hex characters make parseInt throw.
		final short cmdCode = (short)Integer.parseInt(cmdStr.substring(24, 26), 16);
		switch (cmdCode) {
		case SmsCmd.CMD_REPORT_LOCATE:  /* 手表定位 */
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Returns 0, as getParams returns null, whenever checkCmd rejects cmdStr.
	 */
	public short getCmdCode() {
		return !checkCmd(cmdStr) ? 0 : (short)Integer.parseInt(cmdStr.substring(24, 26), 16);
	}
	
	public String[] getParams() {
		return !checkCmd(cmdStr) ? null : cmdStr.substring(26, cmdStr.length() - 1).split("\\|");
	}
	
	public short id;
	public Handler handler;
	public String number;
	public String cmdStr; // 号码+命令码+参数
	
	public boolean sendOk = false;
	
	private static final byte HEAD_LEN = 27; // 命令码位于第24~26个字符，参数从第26个字符开始，以"#"结尾
}
