/*
 * Registers itself on an AMap as the info-window adapter and installs an info-window click
 * listener. A locate result moves the camera to fit the points, and onLocateFinished clears the
 * map. Only the first 10 records shape the bounds, and a ZoomChangeListener is set after each
 * camera move.
 */
package com.velralix.android.csw.others.utils;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.velralix.android.csw.comm.types.LocateRecord;

import java.util.List;

public class MapLocateHelper implements AMap.InfoWindowAdapter, LocateListener {

	AMap map;
	private Context context;
	private View infoWindowView;
	private UiSettings uiSettings;
	
	public MapLocateHelper(Context context, AMap aMap) {
		this.context = context; 
		this.map = aMap;
		this.uiSettings = aMap.getUiSettings();
	    bindListeners();
	}

	public void bindListeners() {
		
		map.setInfoWindowAdapter(this);
		map.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
	}

	@Override
	public void onLocateResult(List<LocateRecord> result, boolean animate) {
		// A null or empty result leaves the camera and listeners untouched.
		if (result != null && result.size() > 0) {
			LatLngBounds.Builder builder = LatLngBounds.builder();
			int index = 0;
			// 最多取前10个定位点
			for(LocateRecord record : result) {
				if(index >= 10)	break;
				builder.include(new LatLng(record.latitude(), record.longitude()));
				index += 1;
			}
			
			LatLngBounds bounds = builder.build();
			
			if(animate) {
				// animate picks a smooth transition, otherwise the camera jumps; both fit the
				// bounds with a padding of 100.
				map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,100));
			} else {
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,100));
			}
			
			map.setOnCameraChangeListener(new ZoomChangeListener(this));
		}
	}
	
	@Override
	public void onLocateFinished() {
		// Removes everything that was drawn on the map.
		map.clear();
	}
	
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return infoWindowView;
	}
}
