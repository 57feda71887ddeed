// Stand-in for Umeng push's UmengMessageHandler: takes each message PushAgent delivers; the app overrides its steps.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	static final String CHANNEL_ID = "umeng_push";
	private static int nextNotificationId = 1;

	/** Custom messages go to dealWithCustomMessage, the others to dealWithNotificationMessage. */
	public void handleMessage(Context context, UMessage msg) {
		if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) dealWithCustomMessage(context, msg);
		else dealWithNotificationMessage(context, msg);
	}

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	/** Shows getNotification's notification, or a plain one with the message's title and text. */
	@SuppressWarnings("deprecation")
	public void dealWithNotificationMessage(Context context, UMessage msg) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = getNotification(context, msg);
		if (n == null) {
			Notification.Builder b;
			if (Build.VERSION.SDK_INT >= 26) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
				b = new Notification.Builder(context, CHANNEL_ID);
			} else {
				b = new Notification.Builder(context);
			}
			int icon = context.getApplicationInfo().icon;
			n = b.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat).setContentTitle(msg.title)
					.setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true).build();
		}
		synchronized (UmengMessageHandler.class) {
			nm.notify(nextNotificationId++, n);
		}
	}

	/** null: the default notification is built. */
	public Notification getNotification(Context context, UMessage msg) {
		return null;
	}
}
