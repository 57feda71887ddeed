/*
 * Opens the geofence settings screen for the single area bound at construction, after logging the
 * clicked view's id.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.comm.types.EFArea;
import com.velralix.android.csw.others.utils.LogUtils;

class AreaClickListener implements View.OnClickListener
{
	final GeofenceListActivity activity;
	final EFArea area;
	
	AreaClickListener(GeofenceListActivity activity, EFArea area)
	{
		this.activity = activity;
		this.area = area;
	}
	
	@Override
	public void onClick(View view) 
	{
		// Logged at error level under the activity's tag.
		LogUtils.error(activity.tag, "Click-Id:" + view.getId());
		activity.openGeofenceSettings(area.ID);
	}
}
