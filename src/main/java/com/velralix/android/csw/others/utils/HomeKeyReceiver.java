/*
 * BroadcastReceiver that HomeWatcher registers for ACTION_CLOSE_SYSTEM_DIALOGS. It reads the
 * "reason" extra and calls onHomePressed for "homekey" or onRecentAppsPressed for "recentapps" on
 * watcher's current listener, so a listener set later takes effect at once. Other reasons, or a
 * missing listener, do nothing.
 */
package com.velralix.android.csw.others.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//一个BroadcastReceiver类，实现对系统动作的监听
class HomeKeyReceiver extends BroadcastReceiver {
    final HomeWatcher watcher;
    /**
     * Holds the action of the most recent non-null intent.
     */
    private String lastAction;
    final String keyReason = "reason";
    final String reasonGlobalActions = "globalactions";
    final String reasonRecentApps = "recentapps";
    final String reasonHomeKey = "homekey";

    HomeKeyReceiver(HomeWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null)
            lastAction = intent.getAction();
        if (lastAction != null && lastAction.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(keyReason);
            if (reason != null && watcher.listener != null) {
                if (reason.equals(reasonHomeKey))
                    watcher.listener.onHomePressed();
                else if (reason.equals(reasonRecentApps))
                    watcher.listener.onRecentAppsPressed();
            }
        }
    }
}
