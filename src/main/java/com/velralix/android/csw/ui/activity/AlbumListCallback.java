/*
 * Receives album pages from an SDK request and writes them into FmAlbumsFragment's albums list and
 * adapter. The fragment's pageIndex picks the mode: page 1 replaces the list and scrolls to the
 * top, while later pages append and end the load-more state.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

class AlbumListCallback implements IDataCallBack
{
	final FmAlbumsFragment fragment;
	
	AlbumListCallback(FmAlbumsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(Object object)
	{
		this.onAlbumList((AlbumList)object);
	}
	
	public void onAlbumList(AlbumList albumList)
	{
		if (fragment.loadingDialog != null)
		{
			fragment.loadingDialog.cancel();
		}
		
		// Page 1 adopts the returned list object itself, so later pages add into that same object.
		if (fragment.pageIndex == 1)
		{
			fragment.albums = albumList.getAlbums();
		}
		else
		{
			for (int i = 0; i < albumList.getAlbums().size(); i++)
			{
				fragment.albums.add(albumList.getAlbums().get(i));
			}
			
			fragment.albumList.stopLoadMore();
		}
		
		fragment.albumAdapter.updateList(fragment.albums);
		
		if (fragment.pageIndex == 1)
		{
			fragment.albumList.setSelection(0);
		}
	}
	
	@Override
	public void onError(int code, String message)
	{
		if (fragment.loadingDialog != null)
		{
			fragment.loadingDialog.cancel();
		}
		
		if (fragment.pageIndex == 1)
		{
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.albumList.setVisibility(View.GONE);
		}
		else
		{
			fragment.albumList.stopLoadMore();
			// getResources needs the fragment to be attached, so the toast is skipped once it is
			// detached.
			if (fragment.isAdded())
				TipUtil.showToast(fragment.getContext(), fragment.getResources().getString(R.string.get_albums_failure), 2);
		}
	}
}
