package com.velralix.android.csw.others.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the event pop-up once EventCacheThread has the event images (message 1).
 */
class EventPopupHandler extends Handler {
    final EventPopup popup;

    EventPopupHandler(EventPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            popup.showPopup();
        }
    }
}
