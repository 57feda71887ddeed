package com.velralix.android.csw.ui.adapter;

/**
 * 一天中可选时间段
 *
 */
public interface PeriodListener {

	/**
	 * 可选时间段改变
	 *
	 * 字符串格式：
	 * 1XXXXXXXX:
	 * 第1位表示是否可选，
	 * 第2~5位表示开始时间，4位
	 * 第6~9位表示停止时间，4位
	 *
	 * @param position 索引
	 * @param value 字符串
	 */
	void onPeriodChanged(int position, String value);
}
