/*
 * Gathers a day's location history for the history activity over one or more replies. A success
 * with what 353 or 354 appends the reply's records to the activity's records list and calls
 * reloadHistory while fewer than the reported sum are in hand. When the records are complete they
 * go to the player and the controls are enabled. Errors show a toast and disable the controls, and
 * the loading dialog closes for every message.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.LoacteHisRec;
import com.velralix.android.csw.others.utils.TipUtil;

import java.util.Arrays;

@SuppressLint("HandlerLeak")
class HistoryDataHandler extends Handler {
    final HistoryActivity activity;

    HistoryDataHandler(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only the low eight bits of arg1 are read, so 255 counts as -1.
        byte resultCode = (byte) msg.arg1;

        if (activity.loadingDialog != null) {
            activity.loadingDialog.cancel();
        }

        switch (resultCode) {
            case 0:
                int what = msg.what;
                int size;

                // For 353, completeness is judged by this reply's own list length, not by the
                // accumulated list. With sum 50, a reply of 20 items asks for more, while a reply
                // of 50 hands off to the player.
                if (what == 353) {
                    activity.historyRecord = (LoacteHisRec) msg.obj;

                    if (activity.historyRecord != null && activity.historyRecord.list != null) {
                        size = activity.historyRecord.list.length;
                    } else {
                        size = 0;
                    }

                    if (size > 0) {
                        // records keeps growing across replies; this handler never clears it.
                        activity.records.addAll(Arrays.asList(activity.historyRecord.list));

                        if (size < activity.historyRecord.sum) {
                            activity.reloadHistory();
                        } else {
                            activity.player.setRecords(activity.records);

                            activity.setControlsEnabled(true);
                        }
                    } else {
                        String strNoHistory = activity.getResources().getString(R.string.baby_history_error);
                        String strDateHistory = activity.getResources().getString(R.string.baby_history_date);
                        // The no-history text is built from the error string, the date stored by
                        // the date callback, and the date string, joined with no separators.
                        String result = strNoHistory + activity.selectedDate + strDateHistory;
                        TipUtil.showToast(activity.context, result, 2);

                        activity.setControlsEnabled(false);
                    }
                } else if (what == 354) {
                    // For 354, completeness uses the total collected so far. After replies of 20
                    // and then 30 with sum 50, records reaches 50 and the player receives all of
                    // them.
                    activity.historyRecord = (LoacteHisRec) msg.obj;

                    if (activity.historyRecord != null && activity.historyRecord.list != null) {
                        size = activity.historyRecord.list.length;
                    } else {
                        size = 0;
                    }

                    // An empty 354 reply is not treated as an error; it goes straight to the
                    // completeness check below.
                    if (size > 0) {
                        activity.records.addAll(Arrays.asList(activity.historyRecord.list));
                    }

                    // With a null record the else branch runs, so the player receives whatever was
                    // gathered and the controls are enabled.
                    if (activity.historyRecord != null && activity.records.size() < activity.historyRecord.sum) {
                        activity.reloadHistory();
                    } else {
                        activity.player.setRecords(activity.records);

                        activity.setControlsEnabled(true);
                    }

                    break;
                }

                break;

            case -1:
                TipUtil.showToast(activity.context, activity.getResources().getString(R.string.phone_imei_tip), 2);
                activity.setControlsEnabled(false);
                break;

            case 1:
                String result = (String) msg.obj;
                TipUtil.showToast(activity.context, result, 2);
                // Both error codes disable the controls so playback cannot start on partial data.
                activity.setControlsEnabled(false);
                break;

            default:
                break;
        }
    }
}
