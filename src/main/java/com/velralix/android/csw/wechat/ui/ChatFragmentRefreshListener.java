/*
 * Handles ChatFragment's pull-to-refresh. It shows the spinner and, 500 ms later on the fragment's
 * handler, queries the next page of messages into the cursor loader, then notifies that loader's
 * URI so observers requery.
 */
package com.velralix.android.csw.wechat.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.velralix.android.csw.wechat.chat.ChatDatabase;

class ChatFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ChatFragment fragment;

    ChatFragmentRefreshListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // refresh chat messages from database
        fragment.refreshLayout.setRefreshing(true);
        fragment.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is pre-incremented and the field keeps the new value, so each pull asks for
                // one page further than the last: from page 2, the next pull queries page 3.
                ChatDatabase.getInstance(fragment.getActivity()).queryMessages(fragment.target, fragment.chatType, fragment.offset, ++fragment.page, fragment.cursorLoader);
                fragment.getContext().getContentResolver().notifyChange(fragment.cursorLoader.getUri(), null);
            }
        }, 500);
    }
}
