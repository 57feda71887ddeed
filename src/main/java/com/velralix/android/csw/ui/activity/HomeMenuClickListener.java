/*
 * Routes taps on the home screen's tab views to the activity, choosing by view id; some taps open
 * screens and others show dialogs. The help and upload tabs act only when BusinessManager returns
 * a non-null baby id array, and any other id is ignored.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;

class HomeMenuClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeMenuClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tabWatchShow:
                activity.openBabySkin();
                break;

            case R.id.tabDetect:
                activity.showSilentCallBackDialog();
                break;

            case R.id.tabTurnOff:
                activity.showCallBackDialog();
                break;

            case R.id.tabSubMenu:
                activity.showTextDialog();
                break;

            case R.id.tabHelp:
                // As with the upload tab, only null is checked, so an empty array still opens the
                // flower screen.
                if (BusinessManager.getBabyIds() != null) {
                    activity.openFlower();
                }
                break;

            case R.id.tabUploadData:
                // This is only a null check: an empty id array still shows the agent call pad.
                if (BusinessManager.getBabyIds() != null) {
                    activity.showAgentCallDialog();
                }
                break;

            default:
                break;
        }
    }
}
