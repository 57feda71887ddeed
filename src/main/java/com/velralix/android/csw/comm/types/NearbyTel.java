/*
 * Contact entry with name, phone, SOS and face fields, empty by default.
 */
package com.velralix.android.csw.comm.types;

public class NearbyTel {
	public String name = "";
	public String tel = "";
	public String sos = "";
	public String faceId = "";
}
