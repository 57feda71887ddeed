package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.velralix.android.csw.R;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.QuickSleepSystemClock;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.platform.PlatformServer;
import standin.platform.PlatformStore;

/** Adding a baby by the watch's number or by its IMEI. */
@RunWith(RobolectricTestRunner.class)
public class AddBabyJobsTest {
	static final String USER = "13800000001";
	static final String WATCH = "13900000001";

	@Rule
	public PlatformStandIn platform = new PlatformStandIn();

	/** Taps after ClickThrottle's half second, as a user's taps are apart. */
	static void tapLater(Activity screen, int id) throws InterruptedException {
		// A real sleep on the test thread: QuickSleepSystemClock shortens only SystemClock.sleep,
		// so this stays 600 ms even in the countdown test.
		Thread.sleep(600);
		Screens.tap(screen, id);
	}

	/** Logs in the seeded account and waits for its babies. */
	static void login() throws Exception {
		AppSession.init();
		AppSession.login(USER, "123456");
		AppSession.settle();
	}

	/** Home (no baby) → guide → mode → number → code (countdown, resend) → relation → profile; Home shows it. */
	@Test
	@Config(shadows = QuickSleepSystemClock.class)
	public void addBabyByPhoneNumber() throws Exception {
		final PlatformServer server = platform.server();
		server.seedAccount(USER, "123456");
		// The watch is known to the platform but bound to no one, so the seeded account starts
		// with no baby.
		PlatformStore.Baby watch = server.addWatch(WATCH, null);
		login();
		// Home with no baby starts the guide on its own, which the next line waits for.
		HomeActivity home = Screens.open(HomeActivity.class);
		CreateBabyGuideActivity guide = Screens.next(CreateBabyGuideActivity.class);
		Screens.tap(guide, R.id.mode_layout);
		CreateBabyModeActivity mode = Screens.next(CreateBabyModeActivity.class);
		tapLater(mode, R.id.create_baby_mode_next_button);
		CreateBabyTelActivity tel = Screens.next(CreateBabyTelActivity.class);
		Screens.type(tel, R.id.create_baby_tel, WATCH);
		tapLater(tel, R.id.submit);
		final CreateBabyCodeActivity code = Screens.next(CreateBabyCodeActivity.class);
		String sent = server.lastWatchCode(WATCH);
		assertNotNull("code sent to the watch", sent);
		assertTrue(Screens.text(code, R.id.description_view).contains(WATCH));
		// resend waits for the countdown
		final String seconds = code.getString(R.string.resend_countdown_suffix);
		AppSession.waitFor(() -> Screens.text(code, R.id.auth_resend_view).endsWith(seconds));
		Screens.tap(code, R.id.auth_resend_view);
		AppSession.settle();
		// Only the first request has reached the server, so the tap during the countdown sent no
		// new code.
		assertEquals(1, server.received(372).size());
		final String resend = code.getString(R.string.resend_code);
		// The countdown is 60 one-second sleeps; at a twentieth each it ends after about 3 s and
		// the button shows the resend text.
		AppSession.waitFor(() -> resend.equals(Screens.text(code, R.id.auth_resend_view)));
		tapLater(code, R.id.auth_resend_view);
		AppSession.settle();
		assertEquals(2, server.received(372).size());
		assertEquals("the same code again", sent, server.lastWatchCode(WATCH));
		Screens.type(code, R.id.auth_code_input, sent);
		tapLater(code, R.id.submit_btn);
		BabyRelationActivity relation = Screens.next(BabyRelationActivity.class);
		Screens.tap(relation, R.id.relation_2);
		tapLater(relation, R.id.save_btn_baby_relation_acty);
		BabyInfoActivity info = Screens.next(BabyInfoActivity.class);
		AppSession.settle();
		// The first guardian is the seeded user, with the title chosen as relation_2.
		assertEquals(USER, watch.guardians.get(0).phone);
		assertEquals(relation.getString(R.string.baby_rel_2), watch.guardians.get(0).userTitle);
		// The profile screen is opened for the newly bound watch's baby id.
		assertEquals(watch.id, info.getIntent().getLongExtra("BABY_ID", -1));
		assertEquals(WATCH, Screens.text(info, R.id.user_tel_text));
		// the adding screens are closed; Home, under the profile, shows the new baby
		assertTrue(guide.isFinishing() && mode.isFinishing());
		assertFalse(home.isFinishing());
		assertEquals(WATCH, Screens.text(home, R.id.tv_home_user_name));
	}

	/** Refusals: a short or already bound number, a wrong code, a watch the platform doesn't know. */
	@Test
	public void addBabyByPhoneNumberRefused() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount(USER, "123456");
		server.addBaby(USER, "13900000002", "小明");
		login();
		CreateBabyTelActivity tel = Screens.open(CreateBabyTelActivity.class);
		// Seven digits are refused on the screen before any request.
		Screens.type(tel, R.id.create_baby_tel, "1390000");
		tapLater(tel, R.id.submit);
		assertTrue(Shown.text(tel, tel.getString(R.string.baby_tel_empty)));
		Screens.type(tel, R.id.create_baby_tel, "13900000002");
		tapLater(tel, R.id.submit);
		assertTrue(Shown.text(tel, tel.getString(R.string.tel_already_bound)));
		AppSession.settle();
		// Neither the short number nor the bound number led to a code request.
		assertTrue("no code sent", server.received(372).isEmpty());

		// With watches no longer created on demand, the unknown number passes the code step but
		// fails when the relation is saved.
		server.store.autoCreateWatches = false;
		Screens.type(tel, R.id.create_baby_tel, WATCH);
		tapLater(tel, R.id.submit);
		CreateBabyCodeActivity code = Screens.next(CreateBabyCodeActivity.class);
		// Types whichever of 000000 and 111111 differs from the code that was sent, so this code
		// is always wrong.
		Screens.type(code, R.id.auth_code_input, "000000".equals(server.lastWatchCode(WATCH)) ? "111111" : "000000");
		tapLater(code, R.id.submit_btn);
		assertTrue(Shown.text(code, code.getString(R.string.invalid_auth_code)));
		assertFalse(code.isFinishing());
		Screens.type(code, R.id.auth_code_input, server.lastWatchCode(WATCH));
		tapLater(code, R.id.submit_btn);
		BabyRelationActivity relation = Screens.next(BabyRelationActivity.class);
		tapLater(relation, R.id.save_btn_baby_relation_acty);
		AppSession.settle();
		assertTrue(Shown.text(relation, "手表不存在"));
		assertFalse(relation.isFinishing());
	}

	/** Mode (IMEI) → IMEI screen → scan a QR code of the IMEI → checked (300) → relation → added (288) → profile; a baby with no number yet is no duplicate. */
	@Test
	public void addBabyByScannedImei() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount(USER, "123456");
		PlatformStore.Baby watch = server.addWatch("", IMEI);
		server.addBaby(USER, "", "小红"); // bound by IMEI earlier, no watch number yet
		login();
		CreateBabyModeActivity mode = Screens.open(CreateBabyModeActivity.class);
		Screens.tap(mode, R.id.create_baby_mode_imei_button);
		tapLater(mode, R.id.create_baby_mode_next_button);
		CreateBabyImeiActivity imei = Screens.next(CreateBabyImeiActivity.class);
		Screens.tap(imei, R.id.create_baby_imei_scan_button);
		// The request is peeked and not taken, so Screens.next can still find the scan screen; the
		// intent is needed later to route the result back.
		Intent scanIntent = shadowOf(imei).peekNextStartedActivityForResult().intent;
		final ImeiScanActivity scan = Screens.next(ImeiScanActivity.class);
		// the camera's preview surface appears, then its frames show the code on the watch's box
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) scan.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		// Iterates over a copy, so callbacks that register more callbacks during surfaceCreated do
		// not disturb the loop.
		for (SurfaceHolder.Callback c : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			c.surfaceCreated(holder);
		}
		Camera.PreviewCallback preview = null;
		// After surfaceCreated, the last callback that is also a PreviewCallback is the one that
		// receives the frames.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			preview = c instanceof Camera.PreviewCallback ? (Camera.PreviewCallback) c : preview;
		}
		final Camera.PreviewCallback camera = preview;
		// A blank frame comes first: 640 × 480 × 3 / 2 = 460800 bytes is the NV21 size, a
		// 307200-byte luma plane plus half of that for chroma.
		camera.onPreviewFrame(new byte[640 * 480 * 3 / 2], null);
		// The frame is fed again on each poll until the scan screen has decoded it and finished.
		AppSession.waitFor(() -> {
			camera.onPreviewFrame(qrFrame(IMEI, 640, 480), null);
			return scan.isFinishing();
		});
		// The scan screen's result is handed to the IMEI screen by hand; the test does this
		// because the scan screen was opened separately.
		shadowOf(imei).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertEquals(IMEI, Screens.text(imei, R.id.create_baby_imei_input));
		tapLater(imei, R.id.submit_btn);
		BabyRelationActivity relation = Screens.next(BabyRelationActivity.class);
		// The IMEI carried in the 300 request's bytes must match the one that was scanned.
		assertEquals(IMEI, server.lastReceived(300).ascii(4, 16));
		tapLater(relation, R.id.save_btn_baby_relation_acty);
		AppSession.settle();
		// the first guardian of a watch bound by IMEI is told about it first
		Dialog told = ShadowDialog.getLatestDialog();
		// Cancelling the notice lets the flow go on to the profile screen.
		told.findViewById(R.id.cancel_button).performClick();
		BabyInfoActivity info = Screens.next(BabyInfoActivity.class);
		assertEquals(USER, watch.guardians.get(0).phone);
		assertEquals(1, watch.bindType);
		assertEquals(watch.id, info.getIntent().getLongExtra("BABY_ID", -1));
		assertEquals(IMEI, Screens.text(info, R.id.user_imei_tv));
	}

	/** Refusals: an empty or short IMEI, and one already bound to this account (300). */
	@Test
	public void addBabyByImeiRefused() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount(USER, "123456");
		PlatformStore.Baby bound = server.addBaby(USER, WATCH, "小明");
		login();
		CreateBabyImeiActivity imei = Screens.open(CreateBabyImeiActivity.class);
		// An empty field is refused with imei_null.
		tapLater(imei, R.id.submit_btn);
		assertTrue(Shown.text(imei, imei.getString(R.string.imei_null)));
		// Fourteen digits, one short of the 15-digit IMEI below, are refused with imei_error.
		Screens.type(imei, R.id.create_baby_imei_input, "86000000000001");
		tapLater(imei, R.id.submit_btn);
		assertTrue(Shown.text(imei, imei.getString(R.string.imei_error)));
		AppSession.settle();
		// Neither refusal reached the server.
		assertTrue(server.received(300).isEmpty());
		// This IMEI belongs to a baby already on the account, so the server's 300 reply refuses
		// it.
		Screens.type(imei, R.id.create_baby_imei_input, bound.state.imei);
		tapLater(imei, R.id.submit_btn);
		AppSession.settle();
		assertTrue(Shown.text(imei, "您已绑定该手表"));
		assertFalse(imei.isFinishing());
	}

	static final String IMEI = "860000000000017";

	/** An NV21 camera frame showing the QR code of text, dark on light, in its middle. */
	static byte[] qrFrame(String text, int width, int height) {
		try {
			// Encodes the text as a QR matrix of about 300 × 300 modules.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			byte[] frame = new byte[width * height * 3 / 2];
			// Sets every byte to 128, which leaves the chroma bytes after width × height neutral;
			// the loop below overwrites every luma byte.
			java.util.Arrays.fill(frame, (byte) 128);
			// Centres the code: for a 300-wide matrix in a 640 × 480 frame, left is 170 and top is
			// 90.
			int left = (width - code.getWidth()) / 2;
			int top = (height - code.getHeight()) / 2;
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					boolean dark = x >= left && y >= top && x < left + code.getWidth() && y < top + code.getHeight()
							&& code.get(x - left, y - top);
					// 16 and 235 are the video-range luma values for black and white.
					frame[y * width + x] = (byte) (dark ? 16 : 235);
				}
			}
			return frame;
		} catch (com.google.zxing.WriterException e) {
			// The checked WriterException becomes an AssertionError, so callers don't have to
			// declare it.
			throw new AssertionError(e);
		}
	}
}
