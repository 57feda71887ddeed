package com.velralix.android.csw.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The device's part in running the app under Robolectric: it grants what a user grants, keeps the activity stack
 * (the screens the app starts itself are opened, a finished screen hands its result back to the one that asked for
 * it; services stay as Robolectric leaves them, not created), and moves Robolectric's clock along with real time so
 * the app's delayed posts run as on a phone. The start command uses only that part (launch, run...); tests add the
 * user's part with tap, typeDialog, tapDialog and leaveAndReturn, and show() to begin where a job begins.
 */
public final class AppHost {
	/** The runtime permissions SplashActivity asks for. */
	public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};

	private static final class Entry {
		ActivityController<? extends Activity> controller;
		Entry caller;
		int requestCode = -1;
		Intent intent;
		boolean stopped;
	}

	private final List<Entry> stack = new ArrayList<>();
	/** Intents the app started that no screen of its own answers (system settings, installer, browser...). */
	public final List<Intent> systemIntents = new ArrayList<>();
	/** Every screen the app showed, in order. */
	public final List<String> shown = new ArrayList<>();
	private long lastReal = System.currentTimeMillis();

	public AppHost() {
		// a phone has been up for a while when the app starts (the app counts heartbeat minutes from the uptime)
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
	}

	/** The user allows the five permissions (the system dialog's "allow"). */
	public static void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
	}

	/** The user turns on the system's "modify system settings" switch for the app (or off). */
	public static void setWriteSettings(boolean allowed) {
		Application app = RuntimeEnvironment.getApplication();
		AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
		shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
				allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
	}

	/** Starts the app from its launcher entry, as the home screen does. */
	public <T extends Activity> T launch(Class<T> launcher) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), launcher.getName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return launcher.cast(open(intent, null, -1));
	}

	/** Shows a screen as the app's own intent would open it (for a test that starts where a job starts). */
	public <T extends Activity> T show(Class<T> screen, Intent intent) {
		return screen.cast(open(intent.setClassName(RuntimeEnvironment.getApplication(), screen.getName()), null, -1));
	}

	/** A user's tap on a view of the screen in front: a moment after the last one (the app drops quick repeats). */
	public void tap(int id) {
		pause();
		Screens.tap(top(), id);
		step();
	}

	private static long lastTap;

	/** A user's taps are more than half a second apart (the app drops quicker repeats); the device runs meanwhile. */
	private void pause() {
		ShadowSystemClock.advanceBy(Duration.ofMillis(600));
		while (System.currentTimeMillis() - lastTap < 600) {
			step();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		lastTap = System.currentTimeMillis();
	}

	/** The user types into a field of the dialog shown over the app. */
	public static void typeDialog(int id, String text) {
		((TextView) shownDialog().findViewById(id)).setText(text);
	}

	/** A user's tap on a view of a dialog shown over the app. */
	public void tapDialog(int id) {
		pause();
		View v = shownDialog().findViewById(id);
		v.performClick();
		step();
	}

	/**
	 * The user leaves the app with the home key and comes back to it: the screen in front stops while the system
	 * counts the app's process as in the background, then starts and resumes again.
	 */
	public void leaveAndReturn() {
		Entry e = stack.get(stack.size() - 1);
		e.controller.pause();
		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		e.controller.stop();
		step();
		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		e.controller.restart().resume();
		step();
	}

	private static void setImportance(int importance) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
				app.getPackageName(), Process.myPid(), new String[] {app.getPackageName()});
		info.importance = importance;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(info));
	}

	/** The screen in front (null once the app has closed them all). */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** One turn of the device: time passes, the main looper runs, started screens open, finished ones close. */
	public void step() {
		long now = System.currentTimeMillis();
		if (now > lastReal) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(now - lastReal));
		}
		lastReal = now;
		shadowOf(Looper.getMainLooper()).idle();
		followStarts();
		closeFinished();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the device until the condition holds (fails after the timeout). */
	public void runUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.call()) {
			if (!AppSession.uncaught.isEmpty()) {
				throw new AssertionError("uncaught on an app thread", AppSession.uncaught.get(0));
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; screen shown: " + top() + " "
						+ (top() == null ? "" : visibleTexts(top().getWindow().getDecorView())));
			}
			step();
			Thread.sleep(20);
		}
	}

	/** Runs the device until the screen in front is the given one; returns it. */
	public <T extends Activity> T runUntilShown(final Class<T> screen) throws Exception {
		runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isInstance(top()) && !top().isFinishing();
			}
		}, 20000);
		return screen.cast(top());
	}

	/** Runs the device until the screen in front has stayed the same for quietMs (at most maxMs in all). */
	public void runUntilQuiet(long quietMs, long maxMs) throws Exception {
		long end = System.currentTimeMillis() + maxMs;
		Activity last = top();
		long since = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - since < quietMs) {
			step();
			Thread.sleep(20);
			if (top() != last) {
				last = top();
				since = System.currentTimeMillis();
			}
		}
	}

	private void followStarts() {
		Application app = RuntimeEnvironment.getApplication();
		List<ShadowActivity.IntentForResult> started = new ArrayList<>();
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
			started.add(next);
		}
		Collections.reverse(started); // the list hands out the newest first
		for (ShadowActivity.IntentForResult s : started) {
			Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			if (appClass(s.intent, Activity.class) == null) {
				systemIntents.add(s.intent);
			} else {
				open(s.intent, caller, s.requestCode);
			}
		}
	}

	private Activity open(Intent intent, Entry caller, int requestCode) {
		Class<? extends Activity> cls = appClass(intent, Activity.class);
		Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null && !below.stopped && !below.controller.get().isFinishing()) {
			below.controller.pause();
		}
		Entry e = new Entry();
		e.caller = caller;
		e.requestCode = requestCode;
		e.intent = intent;
		e.controller = Robolectric.buildActivity(cls, intent);
		stack.add(e);
		shown.add(cls.getSimpleName());
		e.controller.setup();
		if (below != null && !below.stopped && !below.controller.get().isFinishing()) {
			below.controller.stop();
			below.stopped = true;
		}
		return e.controller.get();
	}

	private void closeFinished() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			if (!e.controller.get().isFinishing()) {
				continue;
			}
			boolean wasTop = i == stack.size() - 1;
			if (!e.stopped) {
				e.controller.pause().stop();
			}
			e.controller.destroy();
			stack.remove(i);
			if (wasTop && !stack.isEmpty()) {
				Entry now = stack.get(stack.size() - 1);
				if (now.stopped) {
					now.controller.restart();
					now.stopped = false;
				}
				if (e.requestCode >= 0 && e.caller == now) {
					ShadowActivity child = shadowOf(e.controller.get());
					shadowOf(now.controller.get()).receiveResult(e.intent, child.getResultCode(),
							child.getResultIntent());
				}
				now.controller.resume();
			}
		}
	}

	/** The app's own class the intent names, if it is one of the given kind. */
	@SuppressWarnings("unchecked")
	private static <T> Class<? extends T> appClass(Intent intent, Class<T> kind) {
		if (intent.getComponent() == null) {
			return null;
		}
		try {
			Class<?> c = Class.forName(intent.getComponent().getClassName());
			return kind.isAssignableFrom(c) ? (Class<? extends T>) c : null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** The dialog shown over the app, if one is. */
	public static Dialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The texts a user sees in a view tree (an empty field shows its hint, in brackets). */
	public static List<String> visibleTexts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0) {
				out.add(t.getText().toString());
			} else if (t instanceof EditText && t.getHint() != null && t.getHint().length() > 0) {
				out.add("[" + t.getHint() + "]");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
