/*
 * Tapping a row in the download list starts the "map_download" service action for that city again.
 * Null items are ignored, and nothing is cached or refreshed here.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.comm.types.OfflineCity;

class OffLineCityItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final OffLineCityActivity activity;

    OffLineCityItemClickListener(OffLineCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> listview, View view, int position, long row) {
        OfflineCity city = (OfflineCity) activity.downloadAdapter.getItem(position);
        if (city != null) {
            activity.startMapService("map_download", city.cityName, city.cityCode);
        }
    }
}
