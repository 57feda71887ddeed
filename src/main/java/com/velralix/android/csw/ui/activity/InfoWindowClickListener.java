/*
 * Map info-window click listener for the home screen that only hides the clicked marker's info
 * window.
 */
package com.velralix.android.csw.ui.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class InfoWindowClickListener implements AMap.OnInfoWindowClickListener {

    final HomeActivity activity;

    InfoWindowClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();
    }
}
