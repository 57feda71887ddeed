/*
 * Handles a tap on the popup's image: closes the overlay, opens the event, and records that it was
 * used.
 */
package com.velralix.android.csw.others.utils;

import android.content.Intent;
import android.view.View;

import com.velralix.android.csw.comm.types.ActivityInfo;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.ui.activity.EventsActivity;

class EventClickListener implements View.OnClickListener {
    private final EventPopup e;
    private final ActivityInfo activityInfo;

    EventClickListener(EventPopup e, ActivityInfo activityInfo) {
        this.e = e;
        this.activityInfo = activityInfo;
    }

    @Override
    public void onClick(View v) {
        // The overlay goes first, so it is gone whether the event opens through
        // IntentUtils.openUrl or in EventsActivity.
        e.container.removeView(e.rootLayout);
        if (activityInfo.IsOut) {
            IntentUtils
                    .openUrl(e.activity, activityInfo.Url);
        } else {
            Intent eventIntent = new Intent(
                    e.activity,
                    EventsActivity.class
            );
            // EventsActivity receives the event's Url under the "event_url" extra.
            eventIntent.putExtra("event_url",
                    activityInfo.Url
            );
            e.activity
                    .startActivity(eventIntent);
        }
        // Zeroing DisplayTimes and saving it records the click; showPopup lowers the same counter
        // by one for each showing.
        activityInfo.DisplayTimes = 0;
        CswDataFacade
                .saveActivityInfo(activityInfo);
    }
}
