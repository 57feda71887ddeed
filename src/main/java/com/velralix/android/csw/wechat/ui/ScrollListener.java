/*
 * Shows or hides ChatFragment's scroll-down box according to scroll state. While the list is
 * dragged or flung the box is hidden; once scrolling stops it is shown unless the last item is
 * visible.
 */
package com.velralix.android.csw.wechat.ui;

import android.view.View;
import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    private final ChatFragment fragment;

    ScrollListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            //not scrolling
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // With 20 messages countLast is 19, so a last visible position of 19 hides the box
                // and 17 shows it. An empty list gives -1 on both sides and hides it.
                int last = fragment.messageList.getLastVisiblePosition();
                int countLast = fragment.messageList.getCount() - 1;
                if (last == countLast) {
                    fragment.scrollDownBox.setVisibility(View.GONE);
                } else {
                    fragment.scrollDownBox.setVisibility(View.VISIBLE);
                }
                break;
            //finger scrolling
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                fragment.scrollDownBox.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Left empty; visibility changes only on scroll state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
