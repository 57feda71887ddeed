/*
 * State of a running activity: progress counters, locating frequency, elapsed time and track
 * points. flag holds one of the three status constants below.
 */
package com.velralix.android.csw.comm.types;

import java.util.List;

public class CurrentRace { 
	public static final byte NORMAL = 0;
	public static final byte PAUSED = 1;
	public static final byte FINISH = 2;
	
	public long id;                         //活动ID
	public byte flag;                       //0：正常，1：已暂停，2：已结束，其他：不定义
	public int curSteps;                    //已走步数
	public byte curPoints;                  //已获积分
	public byte frequency;                  //定位频率
	public int curMiles;                    //已走路程
	public short time;                      //活动已进行时间
	public List<RunLocateParam> points;
}
