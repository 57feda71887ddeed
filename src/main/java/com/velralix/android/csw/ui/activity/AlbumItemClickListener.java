/*
 * Turns a tap on an album row into a Bundle holding the album's id, title and large cover URL plus
 * its announcer's avatar URL and nickname. It then hands the Bundle to the fragment's callback,
 * shifting list positions by one to skip the header row.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;

class AlbumItemClickListener implements AdapterView.OnItemClickListener
{
	final FmAlbumsFragment fragment;
	
	AlbumItemClickListener(FmAlbumsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
    	//head view position is 0, should sub (1)
    	if (position == 0)
    	{
    		return;
    	}
    	
    	// List position 3 maps to albums index 2.
    	Album album = fragment.albums.get(position - 1);
    	Announcer announcer = album.getAnnouncer();
    	
		Bundle bundle = new Bundle();
		bundle.putLong("id", album.getId());
		bundle.putString("album", album.getAlbumTitle());
		bundle.putString("albumMask", album.getCoverUrlLarge());
		bundle.putString("avatarUrl", announcer.getAvatarUrl());
		bundle.putString("nickname", announcer.getNickname());

		fragment.callback.onSelected(bundle);
	}
}
