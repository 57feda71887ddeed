/*
 * Routes swipe-menu taps on the friends list. Menu item 0 opens the delete confirmation for the
 * row at position, and other items do nothing.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.selfview.swipelistview.SwipeItemActionListener;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenu;

class FriendMenuItemClickListener implements SwipeItemActionListener
{
	final FriendsListActivity activity;
	
	FriendMenuItemClickListener(FriendsListActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int itemPosition)
    {
        switch (itemPosition)
        {
            case 0:
            	// position is the list row; itemPosition is the button inside that row's swipe
            	// menu.
            	this.activity.showDeleteDialog(position);
                break;
            default:
                break;
        }
    }
}
