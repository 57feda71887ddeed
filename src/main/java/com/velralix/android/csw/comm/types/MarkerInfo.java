package com.velralix.android.csw.comm.types;

/**
 * 在地图上显示的标记点信息
 */
public class MarkerInfo {
	/**
	 * Coordinates are doubles here, unlike the int coordinates in RunLocateParam.
	 */
	public double latitude; // 纬度
	public double longitude; // 经度
	public int faceId; // 头像编号
	public String name; // 名称
	public int battery;
}
