/*
 * Reacts to three broadcast actions for ChatActivity. A new message schedules a list refresh after
 * 500 ms, and init-completed schedules one with no delay. A room change turns on the refresh
 * indicator, removes the named room from the data store, and one second later broadcasts the room
 * refresh action.
 */
package com.velralix.android.csw.wechat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velralix.android.csw.others.utils.BroadcastSender;

class ChatBroadcastReceiver extends BroadcastReceiver {
    private final ChatActivity activity;

    ChatBroadcastReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals("android.csw.weichat.new_message")) {
                activity.scheduleRefresh(500L);
            } else if (intent.getAction().equals("android.csw.weichat.room.changed")) {
                activity.setRefreshing(true);
                String roomJid = intent.getStringExtra("room_jid");
                // An empty or missing room_jid skips the removal, but the delayed refresh
                // broadcast below is still posted.
                if (!TextUtils.isEmpty(roomJid)) {
                    activity.dataStore.removeRoom(roomJid);
                }
                // The refresh broadcast goes through the main handler with a 1000 ms delay instead
                // of being sent at once.
                activity.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BroadcastSender.sendActionBroadcast(activity, "android.csw.weichat.action.refresh.room");
                    }
                }, 1000);
            } else if (intent.getAction().equals("android.csw.weichat.init.completed")) {
                activity.scheduleRefresh(0);
            }
        }
    }
}
