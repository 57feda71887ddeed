package com.velralix.android.csw.others.utils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.velralix.android.csw.ui.config.MapConfig;

class ZoomChangeListener implements AMap.OnCameraChangeListener {

	final MapLocateHelper owner;

	ZoomChangeListener(MapLocateHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	/**
	 * One-shot: it records the zoom after the first finished camera move, then unregisters itself
	 * so later moves leave MapConfig.defaultZoom alone.
	 */
	@Override
	public void onCameraChangeFinish(
			CameraPosition cameraPosition) {
		MapConfig.defaultZoom = cameraPosition.zoom;
		owner.map.setOnCameraChangeListener(null);
	}
}
