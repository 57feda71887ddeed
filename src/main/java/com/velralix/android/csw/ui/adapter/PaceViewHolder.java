package com.velralix.android.csw.ui.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Tag for PaceAdapter rows, filled once when the row inflates.
 */
class PaceViewHolder {

    final PaceAdapter adapter;
    public TextView timeView;
    public TextView paceView;
    public TextView indexView;
    public ProgressBar progressBar;

    PaceViewHolder(PaceAdapter adapter) {
        this.adapter = adapter;
    }

}
