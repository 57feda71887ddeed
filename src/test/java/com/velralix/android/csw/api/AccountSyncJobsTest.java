package com.velralix.android.csw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;

import com.umeng.message.PushAgent;
import com.velralix.android.csw.comm.types.SmsCheckCode;
import com.velralix.android.csw.comm.types.WatchState;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.service.pushservice.PushService;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.AppSession.Replies;
import com.velralix.android.csw.testutil.PlatformStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.platform.PlatformServer;
import standin.platform.PlatformStore;

/** Login / logout, register and reset password, heartbeat and sync: through BusinessManager as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncJobsTest {
	private static final String PHONE = "13800000001";

	@Rule
	public PlatformStandIn platform = new PlatformStandIn();

	/** Login fetches and stores the babies; logout (263) ends the session; a wrong password gets the server's text. */
	@Test
	public void loginStoresBabies_logout_wrongPasswordRefused() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount(PHONE, "123456");
		long babyId = server.addBaby(PHONE, "13900000001", "小明").id;
		AppSession.init();

		AppSession.login(PHONE, "123456");
		assertTrue(BusinessManager.isLoggedIn());
		assertEquals("小明", BusinessManager.getBabyCopy(babyId).name);
		long userId = BusinessManager.getCurrentUserId();
		assertEquals("小明", CswDataFacade.getBabyForUser(userId, babyId).name);
		assertEquals(server.baby(babyId).state.imei, CswDataFacade.getWatchState(babyId).imei);
		assertEquals(server.baby(babyId).params.alarmClk, CswDataFacade.getWatchParam(babyId).alarmClk);

		Replies replies = new Replies();
		assertTrue(BusinessManager.logoutAndClearPassword(replies) > 0);
		assertEquals(0, replies.await(263).arg1);
		assertFalse(BusinessManager.isLoggedIn());
		assertEquals(0, server.account(PHONE).session);

		replies = new Replies();
		assertTrue(BusinessManager.loginWithAccount(replies, PHONE, "654321") > 0);
		Message refused = replies.await(262);
		assertEquals(1, refused.arg1);
		assertEquals("密码错误", refused.obj);
		assertFalse(BusinessManager.isLoggedIn());
	}

	/** Register with the SMS code (257, 258, 259), reset the password the same way (260); each time the screen logs in with what was saved. */
	@Test
	public void registerThenResetPasswordWithSmsCode() throws Exception {
		PlatformServer server = platform.server();
		String phone = "13800000077";
		AppSession.init();

		int[] flow = smsCode(server, phone, true);
		Replies replies = new Replies();
		assertTrue(BusinessManager.register(replies, phone, "abc123", flow[0], flow[1]) > 0);
		assertEquals(0, replies.await(259).arg1);
		assertEquals(PlatformStore.md5Hex("abc123"), server.account(phone).pwdMd5);
		storedLogin(phone);

		flow = smsCode(server, phone, false);
		replies = new Replies();
		assertTrue(BusinessManager.resetPassword(replies, phone, "xyz789", flow[0], flow[1]) > 0);
		assertEquals(0, replies.await(260).arg1);
		assertEquals(PlatformStore.md5Hex("xyz789"), server.account(phone).pwdMd5);
		storedLogin(phone);
	}

	/** The register screen logs in with what 259 / 260 saved. */
	private static void storedLogin(String phone) throws Exception {
		Replies replies = new Replies();
		assertTrue(BusinessManager.loginWithStoredAccount(replies) > 0);
		assertEquals(0, replies.await(262).arg1);
		assertEquals(phone, BusinessManager.getUserPhone());
	}

	/** 257 (register or reset) then 258 with the code the platform sent; returns {flow id, code}. */
	private static int[] smsCode(PlatformServer server, String phone, boolean register) throws Exception {
		Replies replies = new Replies();
		assertTrue((register ? BusinessManager.requestSmsCode(replies, phone)
				: BusinessManager.requestResetCode(replies, phone)) > 0);
		Message sent = replies.await(257);
		assertEquals(0, sent.arg1);
		int flowId = ((SmsCheckCode) sent.obj).mFlowID;
		int code = Integer.parseInt(server.lastSmsCode(phone));
		replies = new Replies();
		assertTrue(BusinessManager.verifySmsCode(replies, flowId, code) > 0);
		assertEquals(0, replies.await(258).arg1);
		return new int[] { flowId, code };
	}

	/** The platform leaving the SMS to the app: the app texts the code to the phone, reports it sent, and reads it back from the incoming SMS (65543). */
	@Test
	public void smsCodeSentByAppAndFilledFromIncomingSms() throws Exception {
		PlatformServer server = platform.server();
		server.store.appSendsSmsCode = true;
		String phone = "13800000078";
		AppSession.init();
		Application app = RuntimeEnvironment.getApplication();
		Replies replies = new Replies();
		assertTrue(BusinessManager.requestSmsCode(replies, phone) > 0);
		AppSession.waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(phone, sms.getDestinationAddress());
		String code = server.lastSmsCode(phone);
		assertTrue(sms.getText(), sms.getText().contains(code));
		// the system reports the SMS sent
		app.sendOrderedBroadcast(shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null, Activity.RESULT_OK,
				null, null);
		Message sent = replies.await(257);
		assertEquals(0, sent.arg1);
		int flowId = ((SmsCheckCode) sent.obj).mFlowID;

		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
				new Object[] { deliverPdu(phone, sms.getText()) }));
		assertEquals(code, replies.await(65543).obj);
		replies = new Replies();
		assertTrue(BusinessManager.verifySmsCode(replies, flowId, Integer.parseInt(code)) > 0);
		assertEquals(0, replies.await(258).arg1);
	}

	/** A GSM SMS-DELIVER PDU from the number, UCS-2 text. */
	private static byte[] deliverPdu(String from, String text) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(0); // no service centre
		o.write(0x04);
		o.write(from.length());
		o.write(0x81);
		for (int i = 0; i < from.length(); i += 2) {
			int hi = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
			o.write(hi << 4 | (from.charAt(i) - '0'));
		}
		o.write(0);
		o.write(0x08);
		o.write(new byte[] { 0x42, 0x10, 0x10, 0x21, 0x00, 0x00, 0x23 }, 0, 7);
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		o.write(ud.length);
		o.write(ud, 0, ud.length);
		return o.toByteArray();
	}

	/** After login the heartbeat runs; new baby, state and param versions bring the new data, a new event version the events. */
	@Test
	public void heartbeatFetchesChangedBabyAndEvents() throws Exception {
		final PlatformServer server = platform.server();
		server.seedAccount(PHONE, "123456");
		final long babyId = server.addBaby(PHONE, "13900000001", "小明").id;
		AppSession.init();
		AppSession.login(PHONE, "123456");
		AppSession.waitFor(() -> server.received(265).size() == 1);
		AppSession.settle();

		server.editBaby(babyId, b -> b.name = "小红");
		server.editState(babyId, st -> st.battery = 50);
		server.editParams(babyId, p -> p.locateModeParam = "2|0700-2100");
		server.addActivity(90007, null, true);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(server.store.heartMinutes));
		final long userId = BusinessManager.getCurrentUserId();
		AppSession.waitFor(() -> "小红".equals(CswDataFacade.getBabyForUser(userId, babyId).name)
				&& CswDataFacade.getWatchState(babyId).battery == 50
				&& "2|0700-2100".equals(CswDataFacade.getWatchParam(babyId).locateModeParam));
		assertEquals(2, server.received(265).size());
		assertEquals("小红", BusinessManager.getBabyCopy(babyId).name);
		assertEquals(50, BusinessManager.getWatchStateCopy(babyId).battery);
		assertEquals("2|0700-2100", BusinessManager.getWatchParamCopy(babyId).locateModeParam);
		AppSession.waitFor(() -> CswDataFacade.getAutoDisplayActivities().stream().anyMatch(a -> a.ID == 90007));
	}

	/** A push string goes Umeng -> PushService -> CommManager -> BusinessManager; a state push for this user applies; one for another user, of a version already fetched or with too few params changes nothing. */
	@Test
	public void statePushThroughAppPath() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount(PHONE, "123456");
		long babyId = server.addBaby(PHONE, "13900000001", "小明").id;
		AppSession.init();
		AppSession.login(PHONE, "123456");
		Replies home = new Replies();
		BusinessManager.setCallbackHandler(home);
		AppSession.settle();

		server.editState(babyId, st -> st.battery = 15);
		String push = server.statePush(PHONE, babyId);
		deliverPush(server.statePush("13800000002", babyId));
		deliverPush(push.replace("|" + server.baby(babyId).state.ver + "|15|", "|1|15|"));
		deliverPush(PlatformServer.push(PHONE, 5, babyId, 3, 15));
		assertEquals("another user's, an old version's, a short push change nothing", 80,
				BusinessManager.getWatchStateCopy(babyId).battery);
		deliverPush(push);
		assertEquals(15, BusinessManager.getWatchStateCopy(babyId).battery);
		assertEquals(15, ((WatchState) home.await(65539).obj).battery);
		assertEquals(15, CswDataFacade.getWatchState(babyId).battery);
	}

	/** Delivers a push as the Umeng SDK does and runs the PushService command the app starts for it. */
	private static void deliverPush(String push) {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(PushAgent.getInstance(app).deliverCustomMessage(push));
		shadowOf(Looper.getMainLooper()).idle();
		boolean started = false;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if ("message".equals(i.getAction())) {
				Robolectric.buildService(PushService.class, i).create().startCommand(0, 1);
				started = true;
			}
		}
		assertTrue("PushService started for the push", started);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
