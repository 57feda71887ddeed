package com.velralix.android.csw.comm.types;

/**
 * The babies a heartbeat (265) asks about, and the versions of each baby's data, state and
 * params the reply gives, plus the version of the event list.
 */
public class HeartBeatParam {
	public long[] babys;
	public long[] BabyVers;
	public long[] StateVers;
	public long[] ParamVers;
	public long eventVer;

	public HeartBeatParam(long[] ids) {
		babys = ids == null ? new long[0] : ids;
		BabyVers = new long[babys.length];
		StateVers = new long[babys.length];
		ParamVers = new long[babys.length];
	}

	public int getNum() {
		return babys == null ? 0 : babys.length;
	}
}
