/*
 * Callback that reports a selected index together with its on or off state.
 */
package com.velralix.android.csw.ui.callback;

/**
 * 一种带状态的选择
 */
public interface IndexToggleListener {
	void onIndexToggle(int index, boolean toggle);
}
