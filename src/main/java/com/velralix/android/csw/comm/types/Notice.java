package com.velralix.android.csw.comm.types;

/**
 * 显示消息提醒
 * 
 */
public class Notice {
	/**
	 * Plain holder with no logic; fields start null or zero.
	 */
	public long babyID;
	public String ticker;
	public String title; // 如：“你摔倒了”
	public String text; // 长文本，用户获取更详细信息的位置。 例如：“张三摔倒了，需要立即注意”
	public int icon; // 小图标
	public int largeIcon; // 大图标
	public byte comm; // 通知的类型，定义在CMD_注释里。
	public String[] params; // 参数
}
