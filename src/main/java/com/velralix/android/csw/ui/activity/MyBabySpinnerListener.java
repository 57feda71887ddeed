/*
 * Reacts to a pick in the baby spinner. If the picked item is in the activity's babies list, it
 * records the item as selected in BusinessManager and CswDataFacade, broadcasts its id, fills in
 * the title and phone, and refreshes the info. Otherwise it clears both text views.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.database.CswDataFacade;

class MyBabySpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {

    final MyBabyActivity activity;

    MyBabySpinnerListener(MyBabyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        if (activity.adapter != null) {
            BabyInfor baby = (BabyInfor) activity.adapter.getItem(position);
            // Adapter items that are not in babies only clear the title and phone text.
            if (activity.babies.contains(baby)) {
                BusinessManager.setSelectedBabyId(baby.ID);
                CswDataFacade.setBabyId(baby.ID);
                activity.broadcastBabyId(baby.ID);
                activity.titleView.setText(baby.getBabyTitle());
                activity.phoneView.setText(baby.phone);
                activity.refreshBabyInfo();
            } else {
                activity.titleView.setText("");
                activity.phoneView.setText("");
            }
            // Set after the branch, so the highlight follows the pick even for items that are not
            // in babies.
            activity.adapter.setIndex(position);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
