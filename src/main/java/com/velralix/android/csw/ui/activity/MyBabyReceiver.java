/*
 * Keeps BusinessManager's selected baby id in step with broadcasts, then refreshes the activity's
 * baby list and info. For the cur.baby.id action it reads a bundle from the first of four extras
 * that is present. For the add.baby.tel action it selects the id carried directly in the intent.
 */
package com.velralix.android.csw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velralix.android.csw.api.BusinessManager;

class MyBabyReceiver extends BroadcastReceiver {
    final MyBabyActivity activity;

    MyBabyReceiver(MyBabyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.csw.send.cur.baby.id")) {
            long[] babyIds = BusinessManager.getBabyIds();
            Bundle bundle = intent.getBundleExtra("natice_delete_babyid");
            // Lookup order is the delete key, then STATE_CHANGED, then the modify key, then the
            // change key; a later key is read only when all earlier ones are missing.
            if (bundle == null) {
                bundle = intent.getBundleExtra("STATE_CHANGED");
            }
            if (bundle == null) {
                bundle = intent.getBundleExtra("natice_modify_babyid");
                if (bundle != null) {
                    // A modify bundle sets the selected id here, so the shared check below finds
                    // the ids equal and keeps it.
                    long battery = bundle.getLong("babyid", -1L);
                    if (battery != -1L) {
                        BusinessManager.setSelectedBabyId(battery);
                    }
                }
            }
            if (bundle == null) {
                bundle = intent.getBundleExtra("natice_change_babyid");
            }
            if (bundle != null) {
                long id = bundle.getLong("babyid", -1L);
                // The bundle id is kept only if it already equals the selected id. Otherwise the
                // first id in the list is chosen, or -1 when the list is null or empty. With
                // selected 7, bundle 9 and list {3, 5}, the result is 3.
                if ((id != -1L) && (id == BusinessManager.getSelectedBabyId())) {
                    BusinessManager.setSelectedBabyId(id);
                } else if ((babyIds == null) || (babyIds.length == 0)) {
                    BusinessManager.setSelectedBabyId(-1L);
                } else {
                    BusinessManager.setSelectedBabyId(babyIds[0]);
                }
                // The lists are refreshed only when one of the four bundles was found.
                activity.refreshBabyList();
                activity.refreshBabyInfo();
            }
        } else if (intent.getAction().equals("android.csw.add.baby.tel")) {
            long id = intent.getLongExtra("babyid", -1L);
            if (id != -1L) {
                BusinessManager.setSelectedBabyId(id);
            }
            activity.refreshBabyList();
            activity.refreshBabyInfo();
        }
    }
}
