/*
 * Runs CacheUtils.deleteRecursive on a path off the main thread, then tells a Handler the outcome:
 * what -4 after deletion, or -5 if an exception escapes.
 */
package com.velralix.android.csw.others.utils;

import android.os.Handler;

import java.io.File;

final class ClearCacheThread extends Thread{

	final Handler handler;
	final String path;
	
	ClearCacheThread(final String path, final Handler handler) {
		this.path = path;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			File sdcardTempFile = new File(path);
			CacheUtils.deleteRecursive(sdcardTempFile);
			handler.sendEmptyMessage(-4);
		} catch (Exception e) {
			handler.sendEmptyMessage(-5);
		}
	}

}
