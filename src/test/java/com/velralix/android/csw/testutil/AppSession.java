package com.velralix.android.csw.testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.FileUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the app's own BusinessManager against the platform stand-in, as the screens do. */
public final class AppSession {
	private AppSession() {
	}

	/** What reached the app's uncaught-exception handler during the test. */
	public static final List<Throwable> uncaught = new ArrayList<>();

	/**
	 * CswApp ends the process on an uncaught exception (a device restarts the app); the test JVM must go on, so the
	 * exception is kept and {@link #waitFor} fails with it.
	 */
	public static void keepUncaught() {
		uncaught.clear();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				e.printStackTrace();
				uncaught.add(e);
			}
		});
	}

	/** Reads the stand-in setting (as SplashActivity does) and starts the app's core. */
	public static void init() {
		keepUncaught();
		// a device has been up for a while: the app counts heartbeat minutes from the uptime
		ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1));
		FileUtils.readTestXml();
		BusinessManager.init(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
	}

	/** Logs in through BusinessManager and waits for the 262 reply; returns it. */
	public static Message login(String phone, String password) throws Exception {
		Replies replies = new Replies();
		assertTrue(BusinessManager.loginWithAccount(replies, phone, password) > 0);
		Message reply = replies.await(262);
		assertEquals("login reply", 0, (byte) reply.arg1);
		return reply;
	}

	/** Runs the main looper until the condition holds (the app's replies arrive on it from its send thread). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (!uncaught.isEmpty()) {
				throw new AssertionError("uncaught on an app thread", uncaught.get(0));
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Waits until the app's send thread has no command left to send or to wait for. */
	public static void settle() throws Exception {
		final Class<?> comm = Class.forName("com.velralix.android.csw.comm.CommManager");
		final java.lang.reflect.Field current = comm.getDeclaredField("currentCommand");
		final java.lang.reflect.Field pending = comm.getDeclaredField("pendingCommands");
		current.setAccessible(true);
		pending.setAccessible(true);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return current.get(null) == null && ((List<?>) pending.get(null)).isEmpty();
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A handler as the screens give BusinessManager: it keeps the messages it gets. */
	public static class Replies extends Handler {
		public final List<Message> messages = new ArrayList<>();

		public Replies() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}

		public Message await(final int what) throws Exception {
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return find(what) != null;
				}
			});
			return find(what);
		}

		public Message find(int what) {
			for (Message m : messages) {
				if (m.what == what) {
					return m;
				}
			}
			return null;
		}
	}
}
