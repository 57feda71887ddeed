/*
 * Receives the date string picked for the history screen and stores it on the activity, where the
 * no-history message later reads it. It then parses the string as yyyy-MM-dd and queries history
 * for the selected baby on that day. The success flag is not read.
 */
package com.velralix.android.csw.ui.activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.ui.callback.ResultCallback;

class HistoryDateCallback implements ResultCallback {
    final HistoryActivity activity;

    HistoryDateCallback(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object param) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        activity.selectedDate = (String) param;
        Date selectedDate = null;

        // Text that does not parse falls back to 1900-01-01, so the query still runs; selectedDate
        // keeps the raw string either way.
        try {
            selectedDate = sdf.parse((String) param);
        } catch (ParseException e) {
            try {
                selectedDate = sdf.parse("1900-01-01");
            } catch (ParseException read) {
                read.printStackTrace();
            }
        }

        activity.queryHistory(BusinessManager.getSelectedBabyId(), selectedDate);
    }
}
