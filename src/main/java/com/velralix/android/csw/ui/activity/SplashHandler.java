/*
 * Drives the splash screen's next step from the message's what code: 1 goes to login, 3 opens the
 * guide and finishes, and 2 may show a promotional event before a 3-second timer. For 2, unless
 * settings were already checked, it takes the login-display events and drops those whose image is
 * not cached, starting their download. It then picks one through the activity and shows its image
 * with the splash animation. The timer posts back to the activity through SplashTimerTask.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velralix.android.csw.comm.types.ActivityInfo;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.utils.DownloadManager;
import com.velralix.android.csw.others.utils.FileUtils;
import com.velralix.android.csw.others.utils.ImageLoader;
import com.velralix.android.csw.others.utils.IntentUtils;

import java.util.Iterator;

@SuppressLint("HandlerLeak")
class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                activity.goToLogin();
                break;

            case 2:
                if (!activity.settingsChecked) {
                    activity.activityList = CswDataFacade.getLoginDisplayActivities();
                    if (activity.activityList != null && activity.activityList.size() > 0) {
                        // Drop events whose image is not cached yet and start downloading it for later
                        Iterator<ActivityInfo> iterator = activity.activityList.iterator();
                        while (iterator.hasNext()) {
                            ActivityInfo ai = iterator.next();
                            if (!FileUtils.imageExists("event_cache" + ai.ID)) {
                                // The download uses the same cache name that imageExists checks,
                                // so the event can pass the filter once the file exists.
                                DownloadManager.getInstance().downloadFile(ai.ImageUrl, "event_cache" + ai.ID);
                                // Removing through the iterator avoids
                                // ConcurrentModificationException while walking the list.
                                iterator.remove();
                            }
                        }
                        if (activity.activityList.size() > 0) {
                            // The index is taken from the filtered list, so it has to lie within
                            // that list's size.
                            int currentIndex = activity.getNextActivityIndex(activity.activityList);
                            ActivityInfo ai = activity.activityList.get(currentIndex);
                            activity.eventUrl = ai.Url;
                            activity.useExternalBrowser = ai.IsOut;

                            activity.rootLayout.setVisibility(View.GONE);
                            activity.contentLayout.setVisibility(View.VISIBLE);
                            activity.logoImage.setImageDrawable(activity.splashAnimation);
                            ImageLoader.loadFileImage(activity.context.getApplicationContext(),
                                    FileUtils.getFile(FileUtils.getImageDir() + "event_cache" + ai.ID), activity.bottomImage);
                            activity.splashAnimation.setOneShot(true);
                            activity.splashAnimation.start();
                        }
                    }
                }

                // This is scheduled on every message 2, even when no event was shown.
                activity.timer.schedule(new SplashTimerTask(this), 3000L);
                break;

            case 3:
                IntentUtils.startActivityWithParams(activity.context, GuideActivity.class, null);
                activity.finish();
                break;

            default:
                break;
        }
    }
}
