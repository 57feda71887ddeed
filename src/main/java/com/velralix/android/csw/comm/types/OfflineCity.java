/*
 * Offline map entry for one city: name, code, download URL, size, status and completion value,
 * compared by name or code.
 */
package com.velralix.android.csw.comm.types;

import android.text.TextUtils;

public class OfflineCity {
	public String cityName; // 如“北京”
	public String cityCode; // 如:131000
	public String url = "";
	public long size = 0;
	public int status; // 离线地图的状态
	public int completeCode = 0;

	/**
	 * 先按cityName比较；cityName为空时按cityCode比较；两者都为空时返回false
	 */
	@Override
	public boolean equals(Object object) {
		if ((object instanceof OfflineCity)) {
			OfflineCity o = (OfflineCity) object;
			// Only this object's fields choose the key: with a non-empty cityName, another entry
			// with the same cityCode but no name is not equal.
			if (!TextUtils.isEmpty(this.cityName)) {
				return this.cityName.equals(o.cityName);
			} else if (!TextUtils.isEmpty(this.cityCode)){
				return this.cityCode.equals(o.cityCode);
			}
		}
		return false;
	}
}
