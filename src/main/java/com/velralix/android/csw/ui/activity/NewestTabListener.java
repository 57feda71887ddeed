/*
 * Switches the album list to sort type 3 and ignores clicks while that type is active. Otherwise
 * it marks the tab, clears the list and reloads it.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

class NewestTabListener implements View.OnClickListener
{
	final FmAlbumsFragment fragment;
	
	NewestTabListener(FmAlbumsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		if (fragment.sortType != 3)
		{
			fragment.selectTab(3);
			fragment.clearAlbums();
			fragment.loadAlbums(3);
		}
	}
}
