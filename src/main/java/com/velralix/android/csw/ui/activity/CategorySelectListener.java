/*
 * Receives the track adapter and the chosen row's index within it.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.ui.adapter.FMTrackAdapter;

public interface CategorySelectListener
{
	void onSelected(FMTrackAdapter adapter ,int position);
}
