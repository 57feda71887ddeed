/*
 * Holds the date and total-distance views of one run history header row, plus its adapter.
 */
package com.velralix.android.csw.ui.adapter;

import android.widget.TextView;

class RunHistoryDateHolder {

    final RunHistoryAdapter adapter;
    public TextView distanceView;
    public TextView dateView;

    RunHistoryDateHolder(RunHistoryAdapter adapter) {
        this.adapter = adapter;
    }

}
