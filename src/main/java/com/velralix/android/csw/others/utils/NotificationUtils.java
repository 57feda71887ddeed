/*
 * Builds and posts expandable-text status-bar notifications. showChatNotification opens
 * ChatDetailActivity with the target, nickname and chat type from the bundle, and when isWeiXin is
 * set it skips the alert if that chat is already open in the foreground. showBusinessNotification
 * picks the tap action from the comm code. Both post with the app name as tag and a fixed drawable
 * id as notification id, so each new notification replaces the previous one of its kind.
 */
package com.velralix.android.csw.others.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.ui.activity.NotificationActivity;
import com.velralix.android.csw.ui.activity.QueryFeeActivity;
import com.velralix.android.csw.wechat.ui.ChatDetailActivity;
import com.velralix.android.csw.wechat.util.JidUtils;

public class NotificationUtils {
    /**
     * BigTextStyle shows the full content when expanded, setAutoCancel removes the notification on
     * tap, and DEFAULT_ALL turns on the default sound, vibration and lights.
     */
    public static void showChatNotification(Context context, String from, String content, Bundle bundle, boolean isWeiXin) {
        android.support.v4.app.NotificationCompat.BigTextStyle style = new android.support.v4.app.NotificationCompat.BigTextStyle();
        style.setBigContentTitle(from).bigText(content);

        android.support.v4.app.NotificationCompat.Builder localBuilder = new android.support.v4.app.NotificationCompat.Builder(context);
        localBuilder.setSmallIcon(R.drawable.icon).setStyle(style).setContentTitle(from).setContentText(content).setAutoCancel(true).setDefaults(
                Notification.DEFAULT_ALL);

        Intent notificationIntent = new Intent(context, ChatDetailActivity.class);
        notificationIntent.putExtra("notification", "notification");
        notificationIntent.putExtra("from", "from_notification");
        // bundle must be non-null; its target, nickname and chat_type strings are copied into the
        // ChatDetailActivity extras.
        notificationIntent.putExtra("target", bundle.getString("target"));
        notificationIntent.putExtra("nickname", bundle.getString("nickname"));
        notificationIntent.putExtra("chat_type", bundle.getString("chat_type"));

        CswApp app = (CswApp) context.getApplicationContext();
        // getTopActivity() must hold a live activity here, because get() is dereferenced without a
        // check.
        LogUtils.error("top", app.getTopActivity().get().getClass().toString());

        // Request code 0 with FLAG_UPDATE_CURRENT means all chat notifications share one
        // PendingIntent, and its extras are replaced by the latest call.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        localBuilder.setContentIntent(pIntent);
        Notification notification = localBuilder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Targets are compared without their domain part. The notification is posted if the app is in
        // the background or the open chat belongs to someone else.
        if (isWeiXin) {
            if (AppStateUtil.isAppInBackground(context) ||
                    !JidUtils.stripDomain(app.getOpenChatTarget()).equals(JidUtils.stripDomain(bundle.getString("target")))) {
                nm.notify(context.getResources().getString(R.string.app_name), R.drawable.notification, notification);
            } else if (AppStateUtil.isAppInBackground(context) || !(app.getTopActivity().get() instanceof ChatDetailActivity)) {
                // Reached only when the app is in the foreground and the open chat matches the sender.
                // Then it is posted only if ChatDetailActivity is not on top.
                nm.notify(context.getResources().getString(R.string.app_name), R.drawable.notification, notification);
            }
        } else {
            // When isWeiXin is false, the notification is posted whatever the app state or open
            // chat.
            nm.notify(context.getResources().getString(R.string.app_name), R.drawable.notification, notification);
        }
    }

    public static void showBusinessNotification(Context context,
                         String from, String title, String content, final long babyId, final byte comm,
                         String[] babys) {
        android.support.v4.app.NotificationCompat.BigTextStyle style = new android.support.v4.app.NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title).bigText(content);

        android.support.v4.app.NotificationCompat.Builder localBuilder = new android.support.v4.app.NotificationCompat.Builder(context);
        localBuilder.setSmallIcon(R.drawable.icon).setStyle(style).setContentTitle(title).setContentText(content).setAutoCancel(true).setDefaults(
                Notification.DEFAULT_ALL);
        Intent notificationIntent;
        PendingIntent pIntent = null;
        Intent boradcastInt;
        // comm 8 opens QueryFeeActivity on tap. It also broadcasts action "notification" with
        // baby_id and comm 8 right away, whether or not the user taps.
        if (comm == 8) {
            notificationIntent = new Intent(context, QueryFeeActivity.class);
            // These flags let the PendingIntent start or bring forward the app's task from outside
            // any activity.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            notificationIntent.putExtra("notification", "notification");
            notificationIntent.putExtra("content", content);
            notificationIntent.putExtra("baby_id", babyId);
            pIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            boradcastInt = new Intent("notification");
            boradcastInt.putExtra("baby_id", babyId);
            boradcastInt.putExtra("comm", (byte) 8);
            context.sendBroadcast(boradcastInt);
            localBuilder.setContentIntent(pIntent);
        } else if(comm == 9) {
            Intent intent = new Intent("android.csw.invitation");
            intent.putExtra("babyid", babyId);
            PendingIntent button = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            localBuilder.setContentIntent(button);
        } else {
            notificationIntent = new Intent(context, NotificationActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            notificationIntent.putExtra("notification", "notification");
            notificationIntent.putExtra("content", content);
            notificationIntent.putExtra("baby_id", babyId);
            // Request code 0 with FLAG_UPDATE_CURRENT gives each target activity one shared
            // PendingIntent whose extras follow the latest notification.
            pIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            localBuilder.setContentIntent(pIntent);
        }

        Notification notification = localBuilder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id differs from the chat path's, so business and chat notifications don't replace
        // each other.
        nm.notify(context.getResources().getString(R.string.app_name), R.drawable.icon, notification);
    }
}
