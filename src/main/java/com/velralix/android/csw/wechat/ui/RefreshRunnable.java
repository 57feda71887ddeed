/*
 * Sets ChatActivity's refresh spinner to the value fixed at construction, so a caller can post
 * that change as a Runnable.
 */
package com.velralix.android.csw.wechat.ui;

class RefreshRunnable implements Runnable {
    private final ChatActivity activity;
    private final boolean refreshing;

    RefreshRunnable(ChatActivity activity, boolean refreshing) {
        this.activity = activity;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(refreshing);
    }
}
