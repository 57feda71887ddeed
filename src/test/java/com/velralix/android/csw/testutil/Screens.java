package com.velralix.android.csw.testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

/** Screens as a user meets them: started by the app, typed into and tapped. */
public final class Screens {
	private Screens() {
	}

	/** Opens a screen the way the app's own intent would, and shows it. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Waits for the app to start the given screen (from any screen or service) and opens it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(final Class<T> screen) throws Exception {
		final Intent[] found = new Intent[1];
		AppSession.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
				Intent i;
				while ((i = app.getNextStartedActivity()) != null) {
					if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return open(screen, found[0]);
	}

	/** Types text into an edit field of the screen. */
	public static void type(Activity screen, int id, String text) {
		TextView field = (TextView) screen.findViewById(id);
		assertNotNull("no field " + id, field);
		field.setText(text);
	}

	/** Taps a view of the screen (it must be there and shown). */
	public static void tap(Activity screen, int id) {
		View view = screen.findViewById(id);
		assertNotNull("no view " + id, view);
		assertEquals("view " + id + " shown", View.VISIBLE, view.getVisibility());
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
