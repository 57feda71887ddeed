/*
 * Forwards a tapped track row to the fragment's callback as an index into its adapter, so list
 * position 2 becomes index 0.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class TrackItemClickListener implements AdapterView.OnItemClickListener
{
	final FmTrackFragment fragment;
	
	TrackItemClickListener(FmTrackFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		//positions 0 and 1 are header views, should sub (2)
        if (position > 1)
        {
        	fragment.callback.onSelected(fragment.adapter, position - 2);
        }
	}
}
