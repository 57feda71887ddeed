/*
 * Turns AMap geocode callbacks into toast messages, reading the context and log tag from the
 * GeocodeHelper that created it. A forward result shows the first match's latitude and longitude
 * through a format string resource. A reverse result shows the formatted address. A null or empty
 * result shows the failure string instead.
 */
package com.velralix.android.csw.others.utils;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velralix.android.csw.R;

class GeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
	final GeocodeHelper helper;

    GeocodeListener(GeocodeHelper paramGeocodeHelper) {
      helper = paramGeocodeHelper;
    }

	@Override
	public void onGeocodeSearched(GeocodeResult result, int i) {

		LogUtils.error(helper.tag, "进入得到纬度");
		// Failure is judged only from the result's content: a null result, a null address list or
		// an empty list. The result code i is not consulted.
		if(result == null
				|| result.getGeocodeAddressList() == null
				|| (result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() <= 0)) {
			// 查询失败
			TipUtil.showToast(
					helper.context,
					helper.context.getResources().getString(R.string.geocode_search_failure),
					2);
			return;
		}
		// Only the first address in the list is used, and the format resource receives latitude
		// and then longitude as its two arguments.
		String geocodeInfo = String.format(
				helper.context.getResources().getString(R.string.geocode_desc),
				result.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude(),
				result.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude());
		TipUtil.showToast(helper.context, geocodeInfo, 1);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int i) {
		LogUtils.error(helper.tag, "进入得到城市地址");
		// A result counts as usable only when it has a non-null formatted address, which is then
		// shown as is.
		if(result == null
				|| result.getRegeocodeAddress() == null
				|| result.getRegeocodeAddress().getFormatAddress() == null) {
			// 查询失败
			TipUtil.showToast(
					helper.context,
					helper.context.getResources().getString(R.string.geocode_search_failure),
					2);
			return;
		}
		TipUtil.showToast(helper.context, result.getRegeocodeAddress().getFormatAddress(), 1);
	}
}
