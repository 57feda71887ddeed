/*
 * Holds one Wi-Fi reading: a MAC string and an integer signal value.
 */
package com.velralix.android.csw.comm.types;

public class WifiInfor {
	public String mac;
	public int    signal;
}
