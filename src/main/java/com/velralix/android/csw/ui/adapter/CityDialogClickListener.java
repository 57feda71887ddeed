package com.velralix.android.csw.ui.adapter;

import android.content.DialogInterface;

import com.amap.api.maps.AMapException;

class CityDialogClickListener implements DialogInterface.OnClickListener {
	
	final OfflineCityPanel owner;
	final String cityName;
	
	CityDialogClickListener(OfflineCityPanel panel, String name) {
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
				// 更新城市
				case 1:
					// An update failure is only printed. The dialog is already closed, so the user
					// sees nothing.
					try {
						owner.offlineMapManager.updateOfflineCityByName(cityName);
					} catch (AMapException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	}

}
