/*
 * Hides the home activity's info window while the map camera moves. Once movement ends, it stores
 * the final zoom in the static MapConfig.defaultZoom, where any code reading that field sees the
 * last zoom.
 */
package com.velralix.android.csw.ui.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.velralix.android.csw.ui.config.MapConfig;

class HomeCameraChangeListener implements AMap.OnCameraChangeListener {
    final HomeActivity activity;

    HomeCameraChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        activity.hideInfoWindow();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        MapConfig.defaultZoom = position.zoom;
    }
}
