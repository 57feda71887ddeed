/*
 * Holds the date, distance, run-time and pace views of one run row in RunHistoryAdapter, plus that
 * adapter.
 */
package com.velralix.android.csw.ui.adapter;

import android.widget.TextView;

class RunHistoryItemHolder {

    final RunHistoryAdapter adapter;
    public TextView dateView;
    public TextView distanceView;
    public TextView runTimeView;
    public TextView paceView;

    RunHistoryItemHolder(RunHistoryAdapter adapter) {
        this.adapter = adapter;
    }

}
