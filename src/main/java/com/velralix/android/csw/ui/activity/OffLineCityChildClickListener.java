/*
 * Starts an offline map download when a city inside a group is tapped, adds the city to the
 * offline cache, and refreshes the list. A null child is not handled, and the method returns false
 * so the list applies its default behaviour.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.others.utils.CacheUtils;

class OffLineCityChildClickListener implements ExpandableListView.OnChildClickListener {

    final OffLineCityActivity activity;

    OffLineCityChildClickListener(OffLineCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView listview, View view, int groupPosition, int childPosition, long row) {
        OfflineCity city = (OfflineCity) activity.cityAdapter.getChild(groupPosition, childPosition);
        boolean handled = false;
        if (city != null) {
            // The "map_download" action carries the city's name and code to the map service.
            activity.startMapService("map_download", city.cityName, city.cityCode);
            CacheUtils.addOfflineCity(city);
            activity.refreshList();
            handled = true;
        }
        return handled;
    }
}
