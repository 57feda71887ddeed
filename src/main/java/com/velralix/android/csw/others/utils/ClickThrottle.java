/*
 * Rejects calls that come within 500 ms of the last accepted one; rejected calls leave the shared
 * static timestamp unchanged.
 */
package com.velralix.android.csw.others.utils;

public class ClickThrottle {
	private static long lastClickTime = 0L;
	public static boolean isThrottled() {
		long now = System.currentTimeMillis();
		if(now - lastClickTime < 500l) {
			// 拦截丢弃
			return true;
		} else {
			// 响应一次
			lastClickTime = now;
			return false;
		}
		
	}
}
