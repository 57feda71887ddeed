/*
 * Handles a choice in a per-city offline map dialog: it closes the panel's dialog, then removes or
 * updates the named city through the panel's offline map manager.
 */
package com.velralix.android.csw.ui.adapter;

import android.app.Dialog;
import android.content.DialogInterface;

import com.amap.api.maps.AMapException;
import com.velralix.android.csw.others.utils.CacheUtils;

class CityDialogClickListener implements DialogInterface.OnClickListener {
	
	final OfflineCityPanel owner;
	final String cityName;
	
	CityDialogClickListener(OfflineCityPanel panel, String name) {
		owner = panel;
		cityName = name;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed first, so it closes even when the panel has no manager.
		owner.dialog.dismiss();
		if (null == owner.offlineMapManager) {
			return;
		} else {
			// which is the chosen item index: 0 removes the city, 1 updates it, and any other
			// index does nothing.
			switch(which) {
				// 删除城市
				case 0:
					owner.offlineMapManager.remove(cityName);
					break;
				// 更新城市
				case 1:
					// An update failure is printed and shown to the user as a toast.
					try {
						owner.offlineMapManager.updateOfflineCityByName(cityName);
					} catch (AMapException e) {
						e.printStackTrace();
						CacheUtils.showMapError(((Dialog) dialog).getContext(), e);
					}
					break;
				default:
					break;
			}
		}
	}

}
