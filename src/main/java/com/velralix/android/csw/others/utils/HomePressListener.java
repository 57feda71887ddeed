/*
 * Callbacks for home key and recent apps presses.
 */
package com.velralix.android.csw.others.utils;

public interface HomePressListener {
	 public void onHomePressed();//接口中的方法
	 public void onRecentAppsPressed();
}
