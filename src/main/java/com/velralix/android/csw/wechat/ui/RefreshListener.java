/*
 * Handles ChatActivity's pull-to-refresh. It shows the spinner at once and posts
 * startRefreshThread to the main handler, so the refresh starts from that handler's queue rather
 * than inside this callback.
 */
package com.velralix.android.csw.wechat.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ChatActivity activity;

    RefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(true);

        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.startRefreshThread();
            }
        });
    }
}
