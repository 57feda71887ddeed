// Stand-in for the Umeng push SDK's PushAgent: registers a device token and hands pushed messages to the app's UmengMessageHandler.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * There is no Umeng server: register() answers with a token made from the app's package and a random UUID
 * (the same for the whole run of an application), and tests push a message with the stand-in-only
 * deliverCustomMessage / deliverNotificationMessage, which the agent hands to the registered handler as the SDK does.
 */
public class PushAgent {
	private static PushAgent instance;

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private String deviceToken;
	private boolean enabled = true;
	private boolean debugMode;
	private UmengMessageHandler messageHandler;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		// one agent per application: a new application (each test has its own) starts without the last one's
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context.getApplicationContext());
		}
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/** App-start statistics, not collected here. */
	public void onAppStart() {
	}

	public void setMessageHandler(UmengMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public void register(final IUmengRegisterCallback callback) {
		synchronized (this) {
			if (deviceToken == null) deviceToken = context.getPackageName() + "-" + UUID.randomUUID();
		}
		final String token = deviceToken;
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(token);
			}
		});
	}

	public void enable(IUmengCallback callback) {
		setEnabled(true, callback);
	}

	public void disable(IUmengCallback callback) {
		setEnabled(false, callback);
	}

	private void setEnabled(boolean on, final IUmengCallback callback) {
		enabled = on;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) callback.onSuccess();
			}
		});
	}

	/**
	 * Stand-in only: pushes a custom message (display type "custom", payload custom) to the app. Returns
	 * false, delivering nothing, when no token was registered, push is disabled or no handler is set.
	 */
	public boolean deliverCustomMessage(String custom) {
		UMessage msg = new UMessage();
		msg.display_type = UMessage.DISPLAY_TYPE_CUSTOM;
		msg.custom = custom;
		return deliver(msg);
	}

	/**
	 * Stand-in only, the push service's side: hands a custom message to the app on the device that registered this
	 * token, as deliverCustomMessage does; false when no device did.
	 */
	public static boolean deliverTo(String deviceToken, String custom) {
		PushAgent agent;
		synchronized (PushAgent.class) {
			agent = instance;
		}
		return agent != null && deviceToken.equals(agent.deviceToken) && agent.deliverCustomMessage(custom);
	}

	/** Stand-in only: pushes a notification message (title, text) to the app, as deliverCustomMessage does. */
	public boolean deliverNotificationMessage(String title, String text) {
		UMessage msg = new UMessage();
		msg.display_type = UMessage.DISPLAY_TYPE_NOTIFICATION;
		msg.title = title;
		msg.text = text;
		msg.ticker = title;
		return deliver(msg);
	}

	/** Runs the handler on the main thread: at once when called there, else posted to the main looper. */
	private boolean deliver(final UMessage msg) {
		final UmengMessageHandler handler = messageHandler;
		if (deviceToken == null || !enabled || handler == null) return false;
		msg.msg_id = UUID.randomUUID().toString();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				handler.handleMessage(context, msg);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) r.run();
		else main.post(r);
		return true;
	}
}
