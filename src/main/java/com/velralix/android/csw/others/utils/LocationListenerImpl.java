/*
 * AMap location listener that keeps valid fixes and passes them to its LocationHelper. It drops a
 * null fix, an error code other than 0, or an exact (0, 0) position. A kept fix is stored as
 * MapConfig.defaultLatLng and sent to the callback, scaled and truncated to ints. Last,
 * helper.onLocationUpdated is called with the fix. The plain Location overload and the provider
 * callbacks are empty.
 */
package com.velralix.android.csw.others.utils;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.velralix.android.csw.ui.config.MapConfig;

class LocationListenerImpl implements AMapLocationListener
{
    final LocationHelper helper;

    LocationListenerImpl(LocationHelper helper){
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null ||
                amapLocation.getAMapException().getErrorCode() != 0)
            return;

        Double lat = amapLocation.getLatitude();
        Double lgt = amapLocation.getLongitude();
        float accuracy = amapLocation.getAccuracy();
        LatLng location = new LatLng(lat, lgt);
        // Only a position where both coordinates are exactly 0 is skipped; for example, (0, 113.2)
        // is kept.
        if(location.latitude != 0 || location.longitude != 0) {
            MapConfig.defaultLatLng = location;
            LogUtils.error("LocationUtil", "lat:" + location.latitude + " lon:" + location.longitude + " accuracy:" + accuracy);
            // The accuracy is truncated first, so 0.7 m counts as exact and 1.2 m does not.
            boolean is_exactly = ((int) accuracy) == 0;
            if (helper.callback != null)
                helper.callback.onLocation((int) (location.latitude * 1E6), (int) (location.longitude * 1E6), (int) accuracy, is_exactly);

            helper.onLocationUpdated(location.latitude, location.longitude);
        }
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }
}
