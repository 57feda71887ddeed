/*
 * Refreshes ChatActivity's data store on a separate thread. Unless the activity is loading, it
 * then broadcasts the friend and room refresh actions. Any exception shows an error toast, turns
 * off the refresh indicator, and is logged with its stack trace.
 */
package com.velralix.android.csw.wechat.ui;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.BroadcastSender;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TipUtil;

class RefreshThread extends Thread {
    private final ChatActivity activity;

    RefreshThread(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.dataStore.refresh();

            //补拉到的数据更新界面
            if (!activity.loading) {
                // When loading is true the data store is still refreshed, but neither refresh
                // broadcast is sent.
                BroadcastSender.sendActionBroadcast(activity, "android.csw.weichat.action.refresh.friend");
                BroadcastSender.sendActionBroadcast(activity, "android.csw.weichat.action.refresh.room");
            }
        } catch (Exception e) {
            TipUtil.showToast(activity, activity.getString(R.string.refresh_contacts_error), 2);
            // Only the failure path turns the indicator off here; the success path leaves it on.
            activity.setRefreshing(false);
            e.printStackTrace();
            LogUtils.error("refresh", LogUtils.stackTraceToString(e));
        }
    }
}
