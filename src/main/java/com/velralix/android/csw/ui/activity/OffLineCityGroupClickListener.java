/*
 * Treats a group tap as a download only when the group is a real city entry with at most one
 * child. Other group taps return false, so the list expands or collapses them as usual.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.others.utils.CacheUtils;

class OffLineCityGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final OffLineCityActivity activity;

    OffLineCityGroupClickListener(OffLineCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView listview, View view, int groupPosition, long row) {
        OfflineCity city = (OfflineCity) activity.cityAdapter.getGroup(groupPosition);
        boolean handled = false;
        // Groups titled with the no-map text or the search hint are skipped. A group with five
        // child cities also falls through to normal expansion.
        if (city != null && !activity.noMapText.equals(city.cityName) && !activity.searchHintText.equals(city.cityName)
                && activity.cityAdapter.getChildrenCount(groupPosition) <= 1) {
            activity.startMapService("map_download", city.cityName, city.cityCode);
            CacheUtils.addOfflineCity(city);
            activity.refreshList();
            handled = true;
        }
        return handled;
    }
}
