/*
 * Holds the title, subtitle, value and icon views of one alarm row, plus its owning AlarmAdapter.
 */
package com.velralix.android.csw.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AlarmViewHolder {

    final AlarmAdapter adapter;
    TextView titleView;
    TextView subtitleView;
    TextView valueView;
    ImageView iconView;

    AlarmViewHolder(AlarmAdapter adapter) {
        this.adapter = adapter;
    }

}
