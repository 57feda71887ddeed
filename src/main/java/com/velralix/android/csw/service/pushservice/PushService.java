/*
 * A long-running service that logs push events, controls a foreground notification and owns the
 * offline map service's lifetime. onCreate registers PushNotificationReceiver and starts
 * OfflineMapService; onDestroy, through shutdown, leaves foreground mode, stops that service and
 * unregisters the receiver. Commands arrive as actions in onStartCommand: bind, unbind and message
 * go to CommManager.logEvent, show_notification and hide_notification toggle foreground mode when
 * the show-icon setting is on, and exit stops the service. With maps enabled, exit also ends the
 * process once teardown finishes.
 */
package com.velralix.android.csw.service.pushservice;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.CommManager;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.AppStateUtil;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.ui.activity.SplashActivity;

public class PushService extends Service {

    private final BroadcastReceiver notificationReceiver;

    /**
     * Set only by the exit action with maps enabled and cleared at the start of every command, so
     * a later command that arrives before teardown cancels the process exit.
     */
    private boolean exitRequested;

    public PushService() {
        exitRequested = false;
        notificationReceiver = new PushNotificationReceiver(PushService.this);
    }

    private void reportBind(String pushInfo) {
        CommManager.logEvent(1, pushInfo);
    }

    private void reportUnbind() {
        CommManager.logEvent(0, null);
    }

    private void forwardMessage(String pushInfo) {
        // A message with no push payload is dropped rather than logged.
        if (pushInfo != null) {
            LogUtils.error("PushService","PushService推送下来的消息: "+pushInfo);
            CommManager.logEvent(2, pushInfo);
        }
    }

    private void registerNotificationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("show_notification");
        filter.addAction("hide_notification");
        registerReceiver(notificationReceiver, filter);
    }

    private void unregisterNotificationReceiver() {
        unregisterReceiver(notificationReceiver);
    }

    private void startOfflineMapService() {
        Intent i_offline = new Intent(this, OfflineMapService.class);
        startService(i_offline);
    }

    private void stopOfflineMapService() {
        Intent i_offline = new Intent(this, OfflineMapService.class);
        stopService(i_offline);
    }

    /**
     * Tapping the notification opens SplashActivity as the launcher would. NEW_TASK is required to
     * start an activity from a service, and FLAG_UPDATE_CURRENT reuses any existing PendingIntent
     * with request code 0. Ongoing keeps the user from swiping it away.
     */
    final Notification buildNotification() {
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setClass(this, SplashActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_go_run)
                .setContentIntent(pi)
                .setContentTitle(getString(R.string.notification_ticker))
                .setContentText(getString(R.string.notification_desc))
                .setAutoCancel(true)
                .setOngoing(true);
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        buildNotification();
        registerNotificationReceiver();
        startOfflineMapService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        exitRequested = false;
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            LogUtils.error("PushService", "Action: " + action);
            if ("bind".equals(action)) {
                reportBind(intent.getStringExtra("push"));
            } else if ("unbind".equals(action)) {
                reportUnbind();
            } else if ("message".equals(action)) {
                forwardMessage(intent.getStringExtra("push"));
            } else if ("show_notification".equals(action)) {
                // Foreground mode only changes when CswDataFacade.isShowIcon() is true. The rules
                // match PushNotificationReceiver, except that there is no home activity check
                // here.
                if (CswDataFacade.isShowIcon()) {
                    if (!AppStateUtil.isAppRunning(this)) {
                        stopForeground(true);
                    } else if (!AppStateUtil.isAppOnTop(this)) {
                        startForeground(R.drawable.ic_go_run, buildNotification());
                    }
                }
            } else if ("hide_notification".equals(action)) {
                if (CswDataFacade.isShowIcon()) {
                    stopForeground(true);
                }
            } else if ("exit".equals(action)) {
                // Both branches stop the service; only with maps enabled does onDestroy then end
                // the whole process.
                if (CswApp.mapEnabled) {
                    exitRequested = true;
                    stopSelf();
                }else {
                    stopSelf();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.error("onDestroy", "service onDestroy");
        shutdown();
    }

    private void shutdown() {
        // System.exit(0) comes last so that foreground removal, stopping the map service and
        // unregistering the receiver all happen before the process ends.
        stopForeground(true);
        stopOfflineMapService();
        unregisterNotificationReceiver();
        if (exitRequested) {
            System.exit(0);
        }
    }
}
