/*
 * Builds the swipe menu for friend rows with a single delete item: a light red button, 90 dp wide,
 * showing the delete icon. As the only item it has menu index 0, the index
 * FriendMenuItemClickListener maps to the delete dialog.
 */
package com.velralix.android.csw.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.DensityUtils;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenu;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuCreator;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuItem;

class FriendMenuCreator implements SwipeMenuCreator
{

	final FriendsListActivity activity;

	FriendMenuCreator(FriendsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu)
	{
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 120, 120)));
		deleteItem.setWidth(DensityUtils.dip2px(activity, 90.0F));
		deleteItem.setIcon(R.drawable.friend_delete);
		menu.addMenuItem(deleteItem);
	}
}
