/*
 * Callback that returns either one string value or a pair of strings.
 */
package com.velralix.android.csw.ui.callback;

public interface StringPairListener {

	/**
	 * 返回一个值
	 */
	public void onValue(String value);

	/**
	 * 返回两个值
	 */
	public void onValuePair(String value1, String value2);

}
