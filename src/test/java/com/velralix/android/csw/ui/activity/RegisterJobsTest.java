package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

import java.math.BigInteger;
import java.security.MessageDigest;

import standin.platform.PlatformServer;

/** Register and reset the password from Login with the SMS code the platform issues. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
	@Rule
	public PlatformStandIn platform = new PlatformStandIn();
	PlatformServer server;
	AppHost host;

	@Before
	public void setUp() {
		server = platform.server();
		AppSession.init();
		host = new AppHost();
		host.show(LoginActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * Gives a lowercase 32-digit hex MD5. A signum of 1 keeps the BigInteger positive, and %032x
	 * pads leading zeros, so a digest starting with byte 0x0f still gives "0f...".
	 */
	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d));
	}

	/** From Login's link: phone, the code the platform sent, the password twice; returns when Home opens. */
	void codeFlow(int link, String phone, String wrongCode, String pwd) throws Exception {
		host.tap(link);
		RegisterTelActivity tel = host.runUntilShown(RegisterTelActivity.class);
		Screens.type(tel, R.id.et_tel_register, phone);
		host.tap(R.id.btn_register_next);
		RegisterCodeActivity code = host.runUntilShown(RegisterCodeActivity.class);
		if (wrongCode != null) {
			Screens.type(code, R.id.et_code_register, wrongCode);
			host.tap(R.id.btn_register_next);
			// Waits up to 15000 ms for the error text before the right code replaces the wrong one
			// in the same field.
			host.runUntil(() -> AppHost.visibleTexts(code.getWindow().getDecorView()).contains("验证码错误"), 15000);
		}
		// Types whatever code the server last issued for this phone, so it matches the one the app
		// asked for.
		Screens.type(code, R.id.et_code_register, server.lastSmsCode(phone));
		host.tap(R.id.btn_register_next);
		RegisterPswdActivity pswd = host.runUntilShown(RegisterPswdActivity.class);
		Screens.type(pswd, R.id.et_pswd_register, pwd);
		Screens.type(pswd, R.id.et_agn_pswd_register, pwd);
		host.tap(R.id.btn_pswd_register);
		host.runUntilShown(HomeActivity.class);
	}

	@Test
	public void registerWithTheSmsCodeCreatesTheAccountAndLogsIn() throws Exception {
		codeFlow(R.id.login_register_lt, "13800000009", "000000", "abcd12");
		assertEquals(1, server.received(259).size());
		assertNotNull(server.account("13800000009"));
		// The stored digest is lowercased before comparing, so case does not matter.
		assertEquals(md5("abcd12"), server.account("13800000009").pwdMd5.toLowerCase());
		assertEquals("13800000009", server.lastReceived(262).ascii(0, 11));
	}

	@Test
	public void resetWithTheSmsCodeSetsTheNewPasswordThatLogsIn() throws Exception {
		server.seedAccount("13800000001", "123456");
		codeFlow(R.id.login_password_lt, "13800000001", null, "newpw1");
		assertEquals(1, server.received(260).size());
		assertEquals(md5("newpw1"), server.account("13800000001").pwdMd5.toLowerCase());
		// the login that follows sends the new password
		assertEquals(md5("newpw1"), server.lastReceived(262).ascii(11, 32).toLowerCase());
	}
}
