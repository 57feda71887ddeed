/*
 * Long-pressing a city in the download list opens the edit/delete dialog and hands the choice,
 * with that city, to DeleteCityCallback.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.ui.dialog.EditDeleteDialog;

class OffLineCityItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final OffLineCityActivity activity;

    OffLineCityItemLongClickListener(OffLineCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(android.widget.AdapterView<?> listview, View view, int position, long row) {
        OfflineCity city = (OfflineCity) activity.downloadAdapter.getItem(position);
        if (city != null) {
            final EditDeleteDialog dialog = new EditDeleteDialog(activity, 0);
            dialog.show();
            dialog.setCallback(new DeleteCityCallback(this, city));
        }
        // Always returns true, so the press is consumed even when the item is null and no dialog
        // opens.
        return true;
    }
}
