/*
 * Opens the chat for a tapped child row of ChatActivity's expandable list. It looks up the item in
 * the adapter by group and child position, and returns true to mark the click as handled.
 */
package com.velralix.android.csw.wechat.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.velralix.android.csw.wechat.bean.ChatItem;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    private final ChatActivity activity;

    ChildClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // The positions index the groups LoadDataRunnable builds: rooms first when any exist, then
        // babies and relatives in one group.
        ChatItem chatItem = activity.adapter.getChatItem(groupPosition, childPosition);
        activity.openChat(chatItem);
        return true;
    }
}
