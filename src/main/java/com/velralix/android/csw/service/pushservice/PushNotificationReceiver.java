/*
 * Lets PushService show or hide its foreground notification in response to in-app broadcasts. On
 * show, it leaves foreground mode when the app is not running, and enters it when the app runs in
 * the background with a home activity present. A hide broadcast always leaves foreground mode.
 */
package com.velralix.android.csw.service.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.AppStateUtil;
import com.velralix.android.csw.others.utils.LogUtils;

class PushNotificationReceiver extends BroadcastReceiver {

    final PushService service;

    PushNotificationReceiver(PushService s) {
        this.service = s;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.error("receiver", "onReceive");
        if (intent != null && intent.getAction() != null) {
            if ("show_notification".equals(intent.getAction())) {
                if (!AppStateUtil.isAppRunning(context)) {
                    service.stopForeground(true);
                } else if (!AppStateUtil.isAppOnTop(context)) {
                    if (((CswApp) service.getApplication()).hasHomeActivity()) {
                        // The drawable id doubles as the notification id; resource ids are
                        // non-zero, which startForeground requires.
                        service.startForeground(R.drawable.ic_go_run, service.buildNotification());
                    }
                }
            } else if ("hide_notification".equals(intent.getAction())) {
                service.stopForeground(true);
            }
        }
    }
}
