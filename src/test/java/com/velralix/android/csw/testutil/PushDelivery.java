package com.velralix.android.csw.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.velralix.android.csw.service.pushservice.PushService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Push messages as a device gets them: the Umeng stand-in hands the string to the app's message handler, which
 * starts PushService with it. Robolectric does not create services on startService, so the commands the app sends
 * to PushService are run here on one PushService built with Robolectric.
 */
public final class PushDelivery {
	private static ServiceController<PushService> service;
	private static Object serviceApp;

	private PushDelivery() {
	}

	/** The app's PushService (created on first use). */
	public static PushService service() {
		// each test has its own application
		if (service == null || serviceApp != RuntimeEnvironment.getApplication()) {
			service = Robolectric.buildService(PushService.class).create();
			serviceApp = RuntimeEnvironment.getApplication();
		}
		return service.get();
	}

	/** Pushes a "#PUSH...#" string through the Umeng stand-in and runs what the app sends to PushService. */
	public static void push(String message) {
		if (!PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliverCustomMessage(message)) {
			throw new AssertionError("push not delivered: no Umeng registration");
		}
		shadowOf(Looper.getMainLooper()).idle();
		runServiceCommands();
	}

	/**
	 * Runs the commands started for PushService since the last call, in order. "exit" is left out: with maps on,
	 * PushService ends the process on it, which would end the test JVM.
	 */
	public static void runServiceCommands() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent i;
		while ((i = app.getNextStartedService()) != null) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(PushService.class.getName())
					&& !"exit".equals(i.getAction())) {
				service();
				service.withIntent(i).startCommand(0, 0);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
