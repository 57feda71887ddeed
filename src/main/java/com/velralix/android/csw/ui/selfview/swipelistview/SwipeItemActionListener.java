package com.velralix.android.csw.ui.selfview.swipelistview;

/**
 * Tap on a swipe menu item. position is the row's index in the list's own adapter (no header
 * offset); index is the item's place in the order the creator added it.
 */
public interface SwipeItemActionListener {

    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
