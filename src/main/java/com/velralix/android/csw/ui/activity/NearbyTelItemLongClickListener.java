/*
 * Shows the edit/delete dialog on a long press of a contact row and hands the choice to
 * NearbyTelDialogCallback.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.ui.dialog.EditDeleteDialog;

final class NearbyTelItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final NearbyTelActivity activity;

    NearbyTelItemLongClickListener(NearbyTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long row) {
        boolean handled = false;
        // Position 0 is the header; only positions 1 to tels.length map to contacts. Any other row
        // returns false, so the long press is not consumed.
        if ((position - 1) >= 0 && (position - 1) < activity.tels.length) {
            final EditDeleteDialog dialog = new EditDeleteDialog(activity, 1);
            dialog.show();
            // The raw position is passed on; the callback subtracts one.
            dialog.setCallback(new NearbyTelDialogCallback(this, position));  // position为头部需要减1
            handled = true;
        }
        return handled;
    }
}
