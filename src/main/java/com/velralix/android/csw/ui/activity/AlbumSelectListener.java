/*
 * Lets a track be chosen by adapter and row index, and requests more search results.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.adapter.FMTrackAdapter;

public interface AlbumSelectListener
{
	void onTrackSelected(FMTrackAdapter adapter ,int position);
	void onLoadMoreSearchResults();
}
