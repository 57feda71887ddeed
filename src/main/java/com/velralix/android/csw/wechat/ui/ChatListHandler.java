/*
 * Handles two message codes for ChatActivity. Code 0 ends the refresh indicator and binds the
 * loaded chatItems, under the chat_group_labels strings, to the expandable list. Code 1 schedules
 * another refresh in 500 ms.
 */
package com.velralix.android.csw.wechat.ui;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.wechat.adapter.ChatListAdapter;

class ChatListHandler extends Handler {
    private final ChatActivity activity;

    ChatListHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.setRefreshing(false);
                String[] strings = activity.getResources().getStringArray(R.array.chat_group_labels);
                // The adapter is built and attached only on the first load; later loads pass the
                // new labels and items to setData on the same adapter.
                if (activity.adapter == null) {
                    activity.adapter = new ChatListAdapter(strings, activity.chatItems, activity);
                    activity.expandableList.setAdapter(activity.adapter);
                } else {
                    activity.adapter.setData(strings, activity.chatItems);
                }

                // Every group is expanded after each bind, counting groups from the adapter after
                // its data has been set.
                for (int i = 0, l = activity.adapter.getGroupCount(); i < l; i++) {
                    activity.expandableList.expandGroup(i);
                }
                break;
            case 1:
                activity.scheduleRefresh(500);
                break;
        }
    }
}
