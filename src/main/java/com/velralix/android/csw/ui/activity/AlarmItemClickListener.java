/*
 * Opens the alarm editor for a tapped row by passing the row position to
 * AlarmActivity.openAlarmEdit. The view and row id are not used.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;
import android.widget.AdapterView;

public final class AlarmItemClickListener implements AdapterView.OnItemClickListener {
    final AlarmActivity activity;

    public AlarmItemClickListener(final AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.openAlarmEdit(position);
    }
}
