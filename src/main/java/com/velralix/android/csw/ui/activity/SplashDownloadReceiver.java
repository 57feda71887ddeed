/*
 * Follows an APK download through broadcast actions on the splash screen. The update action moves
 * the progress bar and percent label. Complete unregisters the receiver and installs the APK,
 * while failed unregisters it and schedules message 2 after the delay.
 */
package com.velralix.android.csw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velralix.android.csw.others.utils.TipUtil;

class SplashDownloadReceiver extends BroadcastReceiver {

    private final SplashActivity activity;

    SplashDownloadReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("update".equals(intent.getAction())) {
            // A missing extra reads as 0; e.g. 42 shows the title followed by (42%).
            int updateCount = intent.getIntExtra("updateCount", 0);
            activity.progressBar.setProgress(updateCount);
            activity.loadingText.setText(activity.titleText + "(" + updateCount + "%)");
        } else if ("complete".equals(intent.getAction())) {
            activity.setLoadingVisible(2);
            activity.loadingText.setText(activity.hintText + "(100%)");
            // SplashUpdateConfirmListener registers this receiver; unregistering on complete or
            // failed stops broadcasts after the download ends.
            activity.unregisterReceiver(activity.receiver);
            TipUtil.showToast(activity.getApplicationContext(), activity.hintText, 1);
            activity.installApk();
        } else if ("failed".equals(intent.getAction())) {
            activity.setLoadingVisible(2);
            activity.loadingText.setText(activity.subtitleText);
            activity.handler.sendEmptyMessageDelayed(2, activity.delayMillis);
            activity.unregisterReceiver(activity.receiver);
            TipUtil.showToast(activity, activity.subtitleText, 2);
        }
    }
}
