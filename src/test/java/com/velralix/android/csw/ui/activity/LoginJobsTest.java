/*
 * Drives the Login screen, opened the way the splash screen opens it, against a platform seeded
 * with one account and one baby. submit() types the phone and password and taps the login button.
 * Valid input sends a 262 frame and opens Home, and input the screen rejects never reaches the
 * server. Logging out from Home sends one 263 and returns to Login with the phone kept.
 */
package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velralix.android.csw.R;
import com.velralix.android.csw.testutil.AppHost;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.platform.PlatformServer;

/** Login typed on the Login screen, its refusals, and logout through Home's switch-account dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	static final String PHONE = "13800000001";
	static final String PWD = "123456";

	@Rule
	public PlatformStandIn platform = new PlatformStandIn();
	PlatformServer server;
	AppHost host;
	/**
	 * Login is opened in setUp(); later taps go through host to whichever screen is on top.
	 */
	LoginActivity login;

	@Before
	public void setUp() {
		server = platform.server();
		server.seedAccount(PHONE, PWD);
		server.addBaby(PHONE, "13900000001", "小明");
		AppSession.init();
		host = new AppHost();
		// as SplashActivity opens it with no stored login
		login = host.show(LoginActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	void submit(String phone, String pwd) {
		Screens.type(login, R.id.login_phone_et, phone);
		Screens.type(login, R.id.login_pswd_et, pwd);
		// Taps the top screen, which is Login only until a login succeeds.
		host.tap(R.id.register_bt);
	}

	List<String> shownTexts() {
		// Reads the texts visible in the top screen's window, whichever screen that is when
		// called.
		return AppHost.visibleTexts(host.top().getWindow().getDecorView());
	}

	@Test
	public void typedLoginOpensHomeAndSwitchAccountLogsOutToLogin() throws Exception {
		submit(PHONE, PWD);
		host.runUntilShown(HomeActivity.class);
		// The 262 frame starts with the 11 ASCII digits of the phone number.
		assertEquals(PHONE, server.lastReceived(262).ascii(0, 11));

		host.tap(R.id.ll_drawer_exit);
		host.tapDialog(R.id.switch_layout);
		LoginActivity again = host.runUntilShown(LoginActivity.class);
		assertEquals(1, server.received(263).size());
		// The new Login screen is filled in with the phone number of the last login.
		assertEquals(PHONE, Screens.text(again, R.id.login_phone_et));
	}

	@Test
	public void shortInputIsRefusedOnTheScreenAndAWrongPasswordShowsTheServersText() throws Exception {
		// Ten digits is one short of a phone number, so the screen refuses it before sending any
		// frame.
		submit("1380000000", PWD);
		assertTrue(shownTexts().toString(), shownTexts().contains("请输入正确的手机号码"));
		submit(PHONE, "123");
		assertTrue(shownTexts().contains("请输入至少4位密码"));
		// Neither refusal sent a 262 frame; only the wrong password below reaches the server.
		assertEquals(0, server.received(262).size());

		submit(PHONE, "654321");
		// Waits up to 15000 ms for the server's refusal text, which arrives after the login
		// frame's reply.
		host.runUntil(() -> shownTexts().contains("密码错误"), 15000);
		// Login stays on top and is not finishing, so the user can retry.
		assertTrue(host.top() == login && !login.isFinishing());
	}
}
