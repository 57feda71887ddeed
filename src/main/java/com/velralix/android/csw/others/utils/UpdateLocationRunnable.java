/*
 * Runnable that moves host.marker to position and raises it to the top. When a record is given, it
 * removes any previous precision circle and draws a new one with radius record.precision, but only
 * when precision is at least 50. For example, 30 only removes the old circle, while 80 draws an 80
 * m circle. A null record leaves the current circle in place.
 */
package com.velralix.android.csw.others.utils;

import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.velralix.android.csw.comm.types.LocateRecord;
import com.velralix.android.csw.ui.config.MapConfig;

//更新位置线程
class UpdateLocationRunnable implements Runnable {
    final HistoryTrackPlayer host;
    final LatLng position;
    final LocateRecord record;

    UpdateLocationRunnable(HistoryTrackPlayer host, LatLng position, LocateRecord record)
    {
        this.host = host;
        this.position = position;
        this.record = record;
    }

    @Override
    public void run() {
        host.marker.setToTop();
        host.marker.setPosition(position);
        if (record != null) {
            if (host.circle != null)
                host.circle.remove();
            if (record.precision >= 50) {
                LogUtils.error("precision", "" + record.precision);
                CircleOptions args = new CircleOptions().fillColor(MapConfig.circleFillColor).center(position)
                        .strokeColor(MapConfig.circleStrokeColor).strokeWidth(1).radius(record.precision);
                // host.circle holds the new circle so that the next update with a record can
                // remove it.
                host.circle = host.map.addCircle(args);
            }
        }
    }
};
