/*
 * Loads track pages into FmTrackFragment. Page 1 replaces the tracks and scrolls to the top, while
 * later pages append and end the load-more state. After each success the adapter gets the tracks
 * with the fragment's nickname and is bound to the shared PlayerController.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.others.utils.PlayerController;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

class TracksResponseListener implements IDataCallBack
{
	final FmTrackFragment fragment;
	
	TracksResponseListener(FmTrackFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(Object object)
	{
    	this.onTracksLoaded((TrackList)object);
	}
	
	public void onTracksLoaded(TrackList trackList)
	{
		if (fragment.loadingDialog != null)
		{
			fragment.loadingDialog.cancel();
		}
		
		fragment.emptyView.setVisibility(View.GONE);
		fragment.listView.setVisibility(View.VISIBLE);
		
		if (fragment.page == 1)
		{
			// Page 1 adopts the returned list object, so later pages add into that same object.
			fragment.tracks = trackList.getTracks();
		}
		else
		{
			for (int i = 0; i < trackList.getTracks().size(); i++)
			{
				fragment.tracks.add(trackList.getTracks().get(i));
			}
			
			fragment.listView.stopLoadMore();
		}
		
		fragment.adapter.updateList(fragment.tracks, fragment.nickname);
		PlayerController.getInstance(fragment.getActivity()).bindAdapter(fragment.adapter, false);
		
		if (fragment.page == 1)
		{
			fragment.listView.setSelection(0);
		}
	}
	
	@Override
	public void onError(int code, String message)
	{
		if (fragment.loadingDialog != null)
		{
			fragment.loadingDialog.cancel();
		}
		
		// Unlike the album list, a failure on any page hides the list behind the empty view.
		fragment.emptyView.setVisibility(View.VISIBLE);
		fragment.listView.setVisibility(View.GONE);
	}
}
