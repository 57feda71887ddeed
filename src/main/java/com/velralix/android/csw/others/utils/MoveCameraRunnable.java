/*
 * Runnable that recentres host.map on target with changeLatLng, which keeps the zoom. It animates
 * the camera move when animate is true and jumps there immediately when it is false.
 */
package com.velralix.android.csw.others.utils;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

//移动地图到指定中心
class MoveCameraRunnable implements Runnable {
    final HistoryTrackPlayer host;
    final boolean animate;
    final LatLng target;

    MoveCameraRunnable(HistoryTrackPlayer host, boolean animate, LatLng target)
    {
        this.host = host;
        this.animate = animate;
        this.target = target;
    }

    @Override
    public void run() {
        if(animate)
            host.map.animateCamera(CameraUpdateFactory.changeLatLng(target));
        else
            host.map.moveCamera(CameraUpdateFactory.changeLatLng(target));
    }
};
