package com.velralix.android.csw.testutil;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * SystemClock.sleep waits a twentieth of the time asked, for a test that waits out a countdown thread of the app
 * (60 sleeps of a second). Use on a test method: {@code @Config(shadows = QuickSleepSystemClock.class)}.
 */
@Implements(SystemClock.class)
public class QuickSleepSystemClock extends RealSleepSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		RealSleepSystemClock.sleep(millis / 20);
	}
}
