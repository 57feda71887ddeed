/*
 * Switches the album list to sort type 2 and ignores clicks while that type is active. Otherwise
 * it marks the tab, clears the list and reloads it.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class PopularTabListener implements View.OnClickListener
{
	final FmAlbumsFragment fragment;
	
	PopularTabListener(FmAlbumsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		if (fragment.sortType != 2)
		{
			fragment.selectTab(2);
			fragment.clearAlbums();
			fragment.loadAlbums(2);
		}
	}
}
