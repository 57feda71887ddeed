/*
 * Passes the ID of the area bound at construction to the activity's delete dialog, so the user can
 * confirm deleting that geofence.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.comm.types.EFArea;

class AreaDeleteClickListener implements View.OnClickListener
{
	final GeofenceListActivity activity;
	final EFArea area;
	
	AreaDeleteClickListener(GeofenceListActivity activity, EFArea area)
	{
		this.activity = activity;
		this.area = area;
	}
	
	@Override
	public void onClick(View view) 
	{					
		activity.showDeleteDialog(this.area.ID);
	}
}
