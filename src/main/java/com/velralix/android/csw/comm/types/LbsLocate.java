package com.velralix.android.csw.comm.types;

/**
 * A position worked out by the server from cell and Wi-Fi data (352): 1/1000000 degree, metres.
 */
public class LbsLocate {
	public long latitude;
	public long longitude;
	public int precision;
}
