package com.velralix.android.csw.comm.types;

/**
 * Body of the HTTP API replies (Gson): Status 1 is success, ErrorMsg the reason otherwise,
 * Para the result.
 */
public class HttpResponse {
	public int Status;
	public String ErrorMsg;
	public String Para;
}
