package com.velralix.android.csw.ui.adapter;

import android.content.DialogInterface;

/**
 * Handles a choice in a removal-only dialog: it dismisses the panel's dialog and, when the panel
 * has an offline map manager, removes the named city on item 0.
 */
class RemoveCityClickListener implements DialogInterface.OnClickListener {
	
	final OfflineCityPanel owner;
	final String cityName;
	
	RemoveCityClickListener(OfflineCityPanel panel, String name) {
		owner = panel;
		cityName = name;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
		if (null == owner.offlineMapManager) {
			return;
		} else {
			switch(which) {
				// 删除城市
				case 0:
					owner.offlineMapManager.remove(cityName);
					break;
				default:
					break;
			}
		}
	}

}
