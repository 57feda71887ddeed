/*
 * Hides the home activity's info window on any tap on the map; the tapped position is not used.
 */
package com.velralix.android.csw.ui.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class HomeMapClickListener implements AMap.OnMapClickListener {
    final HomeActivity activity;

    HomeMapClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.hideInfoWindow();
    }
}
