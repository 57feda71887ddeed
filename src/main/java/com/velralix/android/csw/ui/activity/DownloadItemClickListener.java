/*
 * Starts a download when a search result row is tapped: the tapped OfflineCity is sent to the map
 * service as map_download, added to the offline cache, and the list is refreshed.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.others.utils.CacheUtils;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final OffLineCityActivity activity;

    DownloadItemClickListener(OffLineCityActivity offLineCityActivity) {
        super();
        activity = offLineCityActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // position is used as an index into searchAdapter, so this listener belongs on the view
        // backed by that adapter.
        OfflineCity city = (OfflineCity) activity.searchAdapter.getItem(position);
        activity.startMapService("map_download", city.cityName, city.cityCode);
        CacheUtils.addOfflineCity(city);
        activity.refreshList();
    }
}
