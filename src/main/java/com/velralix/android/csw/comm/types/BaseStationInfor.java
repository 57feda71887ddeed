package com.velralix.android.csw.comm.types;

public class BaseStationInfor {
	public int lac;// 位置区码
	public int cell;// 基站小区ID
	public int rssi;// 手机信号强度
}
