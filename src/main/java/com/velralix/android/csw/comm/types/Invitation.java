package com.velralix.android.csw.comm.types;

/**
 * An invitation to guard a baby (298): who invited, the baby's phone, when, and the watch IMEI
 * when the server sends it.
 */
public class Invitation {
	public String inviterPhone = "";
	public String babyPhone = "";
	public String time = "";
	public String imei = "";
}
