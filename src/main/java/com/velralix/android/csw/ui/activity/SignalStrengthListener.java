package com.velralix.android.csw.ui.activity;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

class SignalStrengthListener extends PhoneStateListener {

    final HomeActivity activity;

    SignalStrengthListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength strength) {
        // For CDMA, the dBm reading is stored as given.
        if (activity.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            activity.signalStrength = strength.getCdmaDbm();
        } else {
            // Other phone types use a linear map: a GSM reading of 10 gives 10*2-133 = -113.
            activity.signalStrength = strength.getGsmSignalStrength() * 2 - 133;
        }
    }
}
