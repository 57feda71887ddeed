/*
 * Takes the address string passed as the result object and starts an asynchronous geocode query
 * for it on the activity's geocodeSearch. The success flag is not read, and the answer arrives
 * through that search object's own listener rather than here.
 */
package com.velralix.android.csw.ui.activity;

import com.amap.api.services.geocoder.GeocodeQuery;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.ui.callback.ResultCallback;

class GeofenceAddressSearchCallback implements ResultCallback {
    final GeofenceSettingActivity activity;

    GeofenceAddressSearchCallback(GeofenceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object result) {
        String strAddress = (String) result;

        // Blank text starts no query; a result that is not a String fails at the cast above.
        if (!StringUtils.isBlank(strAddress)) {
            GeocodeQuery query = new GeocodeQuery(strAddress, "");
            activity.geocodeSearch.getFromLocationNameAsyn(query);// 发起异步地理编码请求
        }
    }
}
