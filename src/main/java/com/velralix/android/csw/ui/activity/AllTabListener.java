/*
 * Switches the album list to sort type 1 and ignores clicks while that type is active. Otherwise
 * it marks the tab, clears the list and reloads it.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class AllTabListener implements View.OnClickListener
{
	final FmAlbumsFragment fragment;
	
	AllTabListener(FmAlbumsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		if (fragment.sortType != 1)
		{
			fragment.selectTab(1);
			fragment.clearAlbums();
			fragment.loadAlbums(1);
		}
	}
}
