/*
 * Handles the answer to a delete prompt for one offline city. On a true result it either warns
 * that the city is busy or asks the activity's map service to delete it and then refreshes the
 * list.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.callback.ResultCallback;

class DeleteCityCallback implements ResultCallback {
    final OffLineCityItemLongClickListener parent;
    final OfflineCity city;

    DeleteCityCallback(OffLineCityItemLongClickListener offLineCityItemLongClickListener,
                       OfflineCity offlinecity) {
        super();
        parent = offLineCityItemLongClickListener;
        city = offlinecity;
    }

    @Override
    public void onResult(Boolean result, Object msg) {
        // A false result does nothing. Status 1 shows the offline_city_downloading tip and deletes
        // nothing; any other status sends map_delete with the city's name and code.
        if (result.booleanValue())
            if (city.status == 1)
                TipUtil.showTipStyled(parent.activity, parent.activity.getString(R.string.offline_city_downloading), parent.activity.listContainer, 2);
            else {
                parent.activity.startMapService("map_delete", city.cityName, city.cityCode);
                parent.activity.refreshList();
            }
    }
}
