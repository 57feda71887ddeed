package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.testutil.AppHost;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.platform.PlatformServer;

/** Pattern lock: guide, set (drawn twice), asked again on return; five wrong draws send the user to Login. */
@RunWith(RobolectricTestRunner.class)
public class PatternJobsTest {
	static final String PHONE = "13800000001";
	static final String PWD = "123456";

	@Rule
	public PlatformStandIn platform = new PlatformStandIn();
	PlatformServer server;
	AppHost host;

	@Before
	public void setUp() throws Exception {
		server = platform.server();
		server.seedAccount(PHONE, PWD);
		server.addBaby(PHONE, "13900000001", "小明");
		AppSession.init();
		AppSession.login(PHONE, PWD);
		host = new AppHost();
	}

	/** The user's finger joins the dots (0..8, row by row) in one stroke. */
	void draw(int viewId, int... dots) {
		View grid = host.top().findViewById(viewId);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length; i++) {
			float x = grid.getPaddingLeft() + (dots[i] % 3 + 0.5f) * (grid.getWidth() - grid.getPaddingLeft()
					- grid.getPaddingRight()) / 3f;
			float y = grid.getPaddingTop() + (dots[i] / 3 + 0.5f) * (grid.getHeight() - grid.getPaddingTop()
					- grid.getPaddingBottom()) / 3f;
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == dots.length - 1) {
				grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		host.step();
	}

	/** From the account settings, through the guide, pattern 0-1-2-5 drawn twice; back on the settings. */
	private AccountSetActivity setPatternThroughGuide() throws Exception {
		host.show(AccountSetActivity.class, new Intent().putExtra("USER_ID", BusinessManager.getCurrentUser().ID));
		host.tap(R.id.patternloc);
		host.runUntilShown(PatternGuideActivity.class);
		host.tap(R.id.set_user_pattern);
		host.runUntilShown(PatternSetActivity.class);
		draw(R.id.set_pattern_view, 0, 1, 2, 5);
		draw(R.id.set_pattern_view, 0, 1, 2, 5);
		return host.runUntilShown(AccountSetActivity.class);
	}

	@Test
	public void patternIsSetThenAskedOnReturnAndFiveWrongDrawsLeadToLogin() throws Exception {
		AccountSetActivity set = setPatternThroughGuide();
		assertTrue(((CheckBox) set.findViewById(R.id.patternlockcheck)).isChecked());

		// back from the home screen: the pattern is asked; the right one lets the user in
		host.leaveAndReturn();
		host.runUntilShown(PatternLoginActivity.class);
		draw(R.id.unlock_pattern_view, 0, 1, 2, 5);
		host.runUntilShown(AccountSetActivity.class);

		host.leaveAndReturn();
		host.runUntilShown(PatternLoginActivity.class);
		for (int i = 0; i < 5; i++) {
			draw(R.id.unlock_pattern_view, 6, 7, 8, 5);
		}
		host.tapDialog(R.id.confirm_button);
		LoginActivity login = host.runUntilShown(LoginActivity.class);
		assertEquals(PHONE, Screens.text(login, R.id.login_phone_et));
		assertEquals("pattern cleared", "", CswDataFacade.getPrimaryValue(PHONE));
	}

	/** With a pattern stored, the pattern item asks for the old pattern (twice) before a new one is set. */
	@Test
	public void storedPatternIsAskedBeforeANewOneIsSet() throws Exception {
		setPatternThroughGuide();

		// a new pattern drawn twice straight away is taken as a wrong old one: nothing changes
		host.tap(R.id.patternloc);
		PatternSetActivity set = host.runUntilShown(PatternSetActivity.class);
		draw(R.id.set_pattern_view, 6, 7, 8, 5);
		draw(R.id.set_pattern_view, 6, 7, 8, 5);
		host.step();
		assertEquals("old pattern kept", "0125", CswDataFacade.getPrimaryValue(PHONE));
		assertTrue("set screen still shown", host.top() == set && !set.isFinishing());
		assertEquals(set.getString(R.string.wrong_confirm_pattern), Screens.text(set, R.id.setpattern_title));

		// the old pattern twice, then the new one twice: the new one is kept
		draw(R.id.set_pattern_view, 0, 1, 2, 5);
		draw(R.id.set_pattern_view, 0, 1, 2, 5);
		draw(R.id.set_pattern_view, 6, 7, 8, 5);
		draw(R.id.set_pattern_view, 6, 7, 8, 5);
		host.runUntilShown(AccountSetActivity.class);
		assertEquals("6785", CswDataFacade.getPrimaryValue(PHONE));
	}
}
