/*
 * Answers the update prompt. On yes it starts the APK download, registers the splash receiver for
 * screen-on plus the update, failed and complete actions, and shows the loading view. On no it
 * posts message 2 after the delay so startup continues.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;

import com.velralix.android.csw.service.updateservice.AppUpdateManager;
import com.velralix.android.csw.ui.callback.ResultCallback;

class SplashUpdateConfirmListener implements ResultCallback {

    private final SplashUpdateHandler handler;
    private final String baseName;

    SplashUpdateConfirmListener(SplashUpdateHandler handler, String baseName) {
        this.handler = handler;
        this.baseName = baseName;
    }

    @Override
    public void onResult(Boolean success, Object obj) {
        if (success) {
            AppUpdateManager.startDownload(handler.activity, baseName + "?csw.apk");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction("update");
            filter.addAction("failed");
            filter.addAction("complete");
            // Registration must happen before progress broadcasts arrive, since
            // SplashDownloadReceiver unregisters itself on complete or failed.
            handler.activity.registerReceiver(handler.activity.receiver, filter);
            handler.activity.setLoadingVisible(1);
        } else {
            handler.activity.handler.sendEmptyMessageDelayed(2, handler.activity.delayMillis);
        }
    }
}
