/*
 * Runs after the user confirms deleting one contact slot. It blanks that slot in the name and
 * number arrays, sets its flag to "0", and blanks the SOS array entry for the first five slots. It
 * then sends the whole set for the selected baby while a loading dialog shows. The reply goes to a
 * NearbyTelHandler, which reads pendingIndex to clear the on-screen entry.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.others.utils.ResultHandler;

class NearbyTelDeleteCallback implements ResultCallback {

    final NearbyTelActivity activity;
    final String[] names;
    final int index;
    final String[] tels;
    final String[] flags;
    final String[] sosTels;

    NearbyTelDeleteCallback(NearbyTelActivity activity, String[] names, int index, String[] tels,
            String[] flags, String[] sosTels) {
        this.activity = activity;
        this.names = names;
        this.index = index;
        this.tels = tels;
        this.flags = flags;
        this.sosTels = sosTels;
    }

    @Override
    public void onResult(Boolean success, Object data) {
        // A declined confirmation does nothing.
        if (success) {
            activity.dialog = LoadingDialogs.createLoadingDialog(activity);
            activity.dialog.show();
            names[index] = "";
            tels[index] = "";
            flags[index] = "0";
            // Only slots 0 to 4 are mirrored in the SOS array.
            if (index < 5) {
                sosTels[index] = "";
            }
            // Stored before sending so the handler knows which entry to clear when the reply
            // arrives.
            activity.pendingIndex = index;
            ResultHandler.handleResult(activity, activity.context, activity.dialog,
                    BusinessManager.sendFamilyAndSos(new NearbyTelHandler(activity),
                            BusinessManager.getSelectedBabyId(), names, tels, flags, sosTels, index));
        }
    }
}
