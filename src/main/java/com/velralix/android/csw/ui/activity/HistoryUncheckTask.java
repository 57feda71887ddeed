/*
 * Posted work that clears the history activity's play checkbox on whichever thread runs it.
 */
package com.velralix.android.csw.ui.activity;

class HistoryUncheckTask implements Runnable {
    final HistoryActivity activity;

    HistoryUncheckTask(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playCheckBox.setChecked(false);
    }
}
