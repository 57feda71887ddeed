/*
 * Prunes the popup's event list on a background thread, keeping only events whose image is already
 * cached and not being downloaded, then sends message 1 to the popup's handler.
 */
package com.velralix.android.csw.others.utils;

import com.velralix.android.csw.comm.types.ActivityInfo;

import java.util.Iterator;

class EventCacheThread extends Thread {

    private final EventPopup e;

    EventCacheThread(EventPopup e) {
        this.e = e;
    }

    @Override
    public void run() {
        if (e.activities != null) {
            Iterator<ActivityInfo> iter = e.activities.iterator();
            boolean usable;
            ActivityInfo acInfo;
            String key;
            while (iter.hasNext()) {
                acInfo = iter.next();
                key = "event_cache" + acInfo.ID;
                usable = false;


                // A missing image starts a download under the key "event_cache"+ID and the event
                // is dropped for now; an image still downloading is dropped too.
                if (!FileUtils.imageExists(key)) {
                    DownloadManager.getInstance()
                            .downloadFile(acInfo.ImageUrl, key);
                } else {
                    if (!DownloadManager.getInstance().isDownloading(key)) {


                        usable = true;


                    }
                }

                // drop activities whose image is not fully cached yet
                if (!usable) {
                    iter.remove();
                }
            }
        }

        // Sent even when activities is null, so the handler is told in every case.
        e.handler.sendEmptyMessage(1);
    }
}
