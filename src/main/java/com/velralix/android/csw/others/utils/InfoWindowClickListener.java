/*
 * Info window click listener for AMap, holding a MapLocateHelper; its click handler leaves the
 * clicked marker untouched.
 */
package com.velralix.android.csw.others.utils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

//弹窗点击
class InfoWindowClickListener implements AMap.OnInfoWindowClickListener {
    final MapLocateHelper owner;
    InfoWindowClickListener(MapLocateHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }
}
