/*
 * Runnable that brings the marker at index in host.markers to the top and opens its info window;
 * index must be within the list.
 */
package com.velralix.android.csw.others.utils;

import com.amap.api.maps.model.Marker;

//显示窗口
class ShowInfoWindowRunnable implements Runnable {
    final HistoryTrackPlayer host;
    final int index;
    ShowInfoWindowRunnable(HistoryTrackPlayer host, int index)
    {
        this.host = host;
        this.index = index;
    }

    @Override
    public void run() {
        Marker marker = host.markers.get(index);
        marker.setToTop();
        marker.showInfoWindow();
    }
};
