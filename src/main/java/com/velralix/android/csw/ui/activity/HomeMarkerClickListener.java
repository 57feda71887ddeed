/*
 * Marker taps are not consumed. Returning false lets AMap apply its default marker behaviour.
 */
package com.velralix.android.csw.ui.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class HomeMarkerClickListener implements AMap.OnMarkerClickListener {
    final HomeActivity activity;

    HomeMarkerClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * The marker argument is not read, so every marker gets the same default handling.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // 对marker渲染点击后响应函数
		return false;
	}
}
