package com.velralix.android.csw.comm.types;

public class Notification {
	public long id; // 通知编号
	public long userId; // 接收通知的用户
	public String content; // push收到的信息体
	/**
	 * The time is kept as text and is not parsed here.
	 */
	public String time; // 通知发出时间
	public boolean isRead; // 是否已读(true已读false未读)
}
