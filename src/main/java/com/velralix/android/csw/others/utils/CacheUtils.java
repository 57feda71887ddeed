/*
 * Small helpers for three jobs: emptying the directory from MapUtil.getMapCachePath on a
 * background thread, showing an AMap error as a toast, and inserting cities into the offline-city
 * list kept by CswApp.
 */
package com.velralix.android.csw.others.utils;

import android.content.Context;
import android.os.Handler;

import com.amap.api.maps.AMapException;
import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.others.app.CswApp;

import java.io.File;

public class CacheUtils {
	public static void clearCache(Context context, Handler handler){
		String dir = MapUtil.getMapCachePath(context);
		// A null path starts no thread, so the handler then gets no message at all.
		if( dir != null ){
			new ClearCacheThread(dir, handler).start();
		}
	}

	public static void showMapError(Context context, AMapException e){
		TipUtil.showToast(context, e.getErrorMessage(), 2);
	}

	public static void addOfflineCity(OfflineCity city){
		// A null list is left alone. A non-empty list gets the duplicate check, which uses
		// contains and so equals, and the new city is inserted at the front with status 2. An
		// empty list takes the city as it is, with its status unchanged.
		if (CswApp.getOfflineCities() != null ) {
			if(CswApp.getOfflineCities().size() > 0 ){
				if( !CswApp.getOfflineCities().contains(city) ){
					city.status = 2;
					CswApp.getOfflineCities().add(0, city);
				}
			}else{
				CswApp.getOfflineCities().add(city);
			}
		}
	}

	/**
	 * Children are deleted depth-first before their parent. Anything named "map" is kept, but if
	 * it is a directory its contents are still deleted first.
	 */
	static void deleteRecursive(File file) {
		if (file.listFiles() != null ) {
			File[] fl = file.listFiles();
			for (File f : fl) {
				deleteRecursive(f);
			}
			if (file.getName().equals("map")) {
				return;
			}
			file.delete();
		} else {
			if (file.getName().equals("map")) {
				return;
			}
			file.delete();
		}
	}
}
