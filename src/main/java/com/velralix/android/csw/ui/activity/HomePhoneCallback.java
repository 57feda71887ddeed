/*
 * Requests baby details for the phone string passed as the result, but only on a true flag and a
 * non-null result.
 */
package com.velralix.android.csw.ui.activity;

class HomePhoneCallback implements com.velralix.android.csw.ui.callback.ResultCallback{
    final HomeActivity activity;

    HomePhoneCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean param, Object result) {
        if (param && result!=null) {
            activity.requestBabyDetail((String) result);
        }
    }
}
