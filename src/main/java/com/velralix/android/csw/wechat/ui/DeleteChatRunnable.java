package com.velralix.android.csw.wechat.ui;

import com.velralix.android.csw.wechat.bean.ChatItem;
import com.velralix.android.csw.wechat.chat.ChatDatabase;

/**
 * Clears one chat's stored messages, then sends what 1 to mainHandler so the list is refreshed.
 */
class DeleteChatRunnable implements Runnable {
    private final ChatActivity activity;
    private final String jid;
    private final ChatItem item;

    DeleteChatRunnable(ChatActivity activity, String jid, ChatItem item) {
        this.activity = activity;
        this.jid = jid;
        this.item = item;
    }

    @Override
    public void run() {
        // Type 2 items are rooms, as set in LoadDataRunnable. Every other type is marked read as
        // "private".
        ChatDatabase.getInstance(activity).markAllRead(jid, item.type == ChatItem.GROUP ? "group" : "private");
        activity.mainHandler.sendEmptyMessage(1);
    }
}
