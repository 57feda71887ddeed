/*
 * Forwards a tapped search-result row to the fragment's callback with the fragment's adapter and
 * the row's index in it. The header row is ignored.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener
{
	final FmSearchFragment fragment;
	
	SearchItemClickListener(FmSearchFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// head view position is 0, should sub (1)
		if (position != 0)
		{
			fragment.callback.onTrackSelected(fragment.adapter, position - 1);
		}
	}
}
