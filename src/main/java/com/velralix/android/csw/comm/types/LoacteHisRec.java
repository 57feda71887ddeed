package com.velralix.android.csw.comm.types;

/**
 * One page of location history (353/354): the records, the server IDs of the first and last
 * record (the next page starts after lastID), and sum, the total count the server reported.
 */
public class LoacteHisRec {
	public LocateRecord[] list;
	public long firstID;
	public long lastID;
	public int sum;

	public LoacteHisRec(int count) {
		list = new LocateRecord[count];
	}
}
