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
            // Other phone types use a linear map: a GSM reading of 10 gives 10*2-113 = -93.
            // A reading of 99 means unknown, so the last value is kept.
            int asu = strength.getGsmSignalStrength();
            if (asu != 99) {
                activity.signalStrength = asu * 2 - 113;
            }
        }
    }
}
