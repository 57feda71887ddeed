/*
 * Starts AMap location updates and reacts to each fix. init gets the application context, enables
 * the map's my-location layer, builds a GeocodeHelper and asks LocationManagerProxy for "lbs"
 * updates. LocationListenerImpl filters each fix, passes it to callback and then calls
 * onLocationUpdated. That method starts a reverse geocode whose results are not used, and
 * recentres the map only for a selected watch whose locate flag is 0. destroy removes the listener
 * and destroys the manager.
 */
package com.velralix.android.csw.others.utils;

import android.content.Context;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.ui.config.MapConfig;

/**
 * 定位辅助器
 */
public class LocationHelper {
    private Context context;
    private AMap map;
    private GeocodeHelper overlay;
    private LocationManagerProxy locationManager;
    private LocationListenerImpl locationListener;
    /**
     * Package-private so that LocationListenerImpl can pass each fix to it; it may be null.
     */
    LocationCallback callback;

    public LocationHelper(AMap map, LocationCallback callback) {
        this.map = map;
        this.callback = callback;
        init();
    }

    private void init() {
        context = CswApp.getAppContext();
        locationListener = new LocationListenerImpl(this);
        map.setMyLocationEnabled(true);

        overlay = new GeocodeHelper(context, map);

        locationManager = LocationManagerProxy.getInstance(context);
        locationManager.setGpsEnable(true);
        // Asks for updates at least 5*60*1000 = 300000 ms apart and at least 15 m apart.
        locationManager.requestLocationData("lbs", 5 * 60 * 1000, 15, locationListener);
    }

    /** Stops the location updates; the screen that made the helper calls it when it is destroyed. */
    public void destroy() {
        locationManager.removeUpdates(locationListener);
        locationManager.destroy();
    }

    //经纬度被更新
    final void onLocationUpdated(Double lat, Double lgt) {
        LatLng center = new LatLng(lat, lgt);
        // Both geocode callbacks are empty, so the reverse geocode result is dropped.
        overlay.reverseGeocode(new LatLng(lat, lgt), new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
            }
        });
        // The camera moves only when a watch state exists for the selected baby and its locate
        // flag is 0; otherwise the map stays where it is.
        if (BusinessManager.getWatchStateCopy(BusinessManager.getSelectedBabyId()) != null && BusinessManager.getWatchStateCopy(BusinessManager.getSelectedBabyId()).getLocateFlag() == 0) {
            //跳转地图显示中心
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, MapConfig.defaultZoom));
        }
    }
}
