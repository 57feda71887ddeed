package com.velralix.android.csw.comm.types;

import java.util.List;

/**
 * Body of GET /API/Activity (Gson): the newest event version and the changed events.
 */
public class EventList {
	public long MaxVerNo;
	public List<ActivityInfo> Data;
}
