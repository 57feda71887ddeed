/*
 * Sets up an AMap GeocodeSearch that reverse-geocodes map coordinates asynchronously. The
 * constructor creates the search and installs a GeocodeListener bound to this helper.
 * reverseGeocode then submits a 200 m query and puts the caller's listener in place.
 */
package com.velralix.android.csw.others.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

@SuppressLint("DefaultLocale")
public class GeocodeHelper {

	Context context;
	String tag = "devuser-GeoCode";
	private GeocodeSearch geocodeSearch;
	public GeocodeHelper(Context context, AMap map) {
		this.context = context;
		initSearch();
	}

	private void initSearch() {
		geocodeSearch = new GeocodeSearch(context);
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeListener(this));
	}

	public void reverseGeocode(LatLng latLng, GeocodeSearch.OnGeocodeSearchListener listener) {
		LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
		// 逆地理编码，搜索范围200米
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.GPS);
		geocodeSearch.getFromLocationAsyn(query);
		// The caller's listener replaces the GeocodeListener set in initSearch and stays installed
		// for every later query on this search.
		geocodeSearch.setOnGeocodeSearchListener(listener);
	}



}
