/*
 * Draws the geofence area on the activity's map and retries on failure. A message with what 1
 * tries the drawing; if that throws, it schedules another what-1 message on the activity's handler
 * one second later.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.ui.selfview.drawing.MapAreaDrawer;

class GeofenceSettingRetryHandler extends Handler {
    final GeofenceSettingActivity activity;

    GeofenceSettingRetryHandler(GeofenceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        int what = msg.what;

        switch (what) {
            case 1: {
                // Every exception triggers the retry and no attempt count is kept, so drawing is
                // retried each second until it succeeds.
                try {
                    MapAreaDrawer drawer = new MapAreaDrawer(activity.context);
                    drawer.drawArea(activity.aMap, activity.geofenceArea,
                            activity.calcScreenDistances(activity.context, activity.aMap));
                } catch (Exception e) {
                    // 1秒后重试
                    activity.handler.sendEmptyMessageDelayed(1, 1000);
                }

                break;
            }
        }
    }
}
