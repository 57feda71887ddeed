/*
 * Swallows clicks on ChatActivity's group headers by returning true, so a tap neither collapses
 * nor expands a group. Groups therefore stay as ChatListHandler left them.
 */
package com.velralix.android.csw.wechat.ui;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final ChatActivity activity;

    GroupClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        //point this group disable clickable
        return true;
    }
}
