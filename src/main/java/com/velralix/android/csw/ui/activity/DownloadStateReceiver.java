/*
 * Updates the offline city list from map service broadcasts. Each intent names a city in downName,
 * which is looked up in the activity's cityMap. The intent's action decides how that city's status
 * changes, and the list is then refreshed. Intents whose name has no match in cityMap are ignored.
 */
package com.velralix.android.csw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.TipUtil;

class DownloadStateReceiver extends BroadcastReceiver {
    final OffLineCityActivity activity;

    DownloadStateReceiver(OffLineCityActivity offLineCityActivity) {
        super();
        activity = offLineCityActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String downName = intent.getStringExtra("downName");
            OfflineCity tem = activity.cityMap.get(downName);
            if (tem != null) {
                // Progress copies status and completeCode, each 0 when absent. A status of 4 also
                // sends down_next to the service with an empty name and code.
                if ("map_update_progress".equals(intent.getAction())) {
                    tem.status = intent.getIntExtra("status", 0);
                    tem.completeCode = intent.getIntExtra("completeCode", 0);
                    if (tem.status == 4) {
                        activity.startMapService("down_next", "", "");
                    }
                } else if ("map_delete".equals(intent.getAction())) {
                    // Deletion sets -2, the same status LoadCityListTask gives cities that are
                    // neither downloaded nor downloading, and removes the city from both the
                    // app-wide list and downloadedCities.
                    tem.status = -2;
                    CswApp.getOfflineCities().remove(tem);
                    activity.downloadedCities.remove(tem);
                    TipUtil.showTipStyled(activity, activity.getString(R.string.offline_map_deleted), activity.listContainer, 1);
                } else if ("map_download_failed".equals(intent.getAction())) {
                    tem.status = -1;
                }
                // Runs for every matched city, including one with an unknown action, which changes
                // nothing but still refreshes the list.
                activity.refreshList();
            }
        }
    }
}
