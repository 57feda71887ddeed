package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.DatePicker;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.testutil.AppHost;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import standin.platform.PlatformServer;

/** Account settings: profile (273), password (274), the user's own avatar (FaceUpload, then 273). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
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
		// the platform names a chat server at login (here a loopback port with nothing behind it)
		java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		// Binding port 0 lets the system pick a free loopback port, and closing it at once leaves
		// that number with no listener, so the app's chat connect attempt fails quickly instead of
		// reaching another server.
		closed.close();
		server.setXmppParam(server.xmppParamFor("127.0.0.1", closed.getLocalPort(), "key", "chat.test",
				PHONE + "@chat.test"));
		// The login must come after the XMPP parameter is set, because the login reply is what
		// carries it to the app.
		AppSession.init();
		AppSession.login(PHONE, PWD);
		host = new AppHost();
	}

	/** AccountSet as Home's drawer opens it. */
	void openAccountSet() {
		host.show(AccountSetActivity.class, new Intent().putExtra("USER_ID", BusinessManager.getCurrentUser().ID));
	}

	@Test
	public void profileIsSavedWith273AndShownAgain() throws Exception {
		openAccountSet();
		host.tap(R.id.accountinff);
		host.runUntilShown(AccountInfoActivity.class);
		host.tap(R.id.namefield);
		AppHost.typeDialog(R.id.edtMessageInput, "王芳");
		host.tapDialog(R.id.confirm);
		host.tap(R.id.sexfiled);
		host.tapDialog(R.id.txtSelectRight);
		host.tapDialog(R.id.confirm);
		host.tap(R.id.birthfiled);
		((DatePicker) AppHost.shownDialog().findViewById(R.id.datepickDialogDatePicker)).updateDate(2015, 5, 1);
		// updateDate counts months from 0, so month 5 is June; this is why the server stores, and
		// the screen shows, 2015-6-1.
		host.tapDialog(R.id.baseConfirmButton);
		host.tap(R.id.savas);
		host.runUntilShown(AccountSetActivity.class);
		assertEquals("王芳", server.account(PHONE).name);
		assertEquals(1, server.account(PHONE).sex);
		// trim lets the check ignore any whitespace around the stored birth date.
		assertEquals("2015-6-1", server.account(PHONE).birth.trim());

		host.tap(R.id.accountinff);
		AccountInfoActivity again = host.runUntilShown(AccountInfoActivity.class);
		assertEquals("王芳", Screens.text(again, R.id.namefiled));
		// The right-hand choice in the sex dialog was saved as sex 1, and the reopened screen
		// shows it as 女.
		assertEquals("女", Screens.text(again, R.id.sexfiled_t));
		assertEquals("2015-6-1", Screens.text(again, R.id.birthfiled_t));
	}

	@Test
	public void passwordIsChangedWith274AndTheOldOneNoLongerLogsIn() throws Exception {
		openAccountSet();
		host.tap(R.id.modifypswds);
		ModifyPswdActivity modify = host.runUntilShown(ModifyPswdActivity.class);
		Screens.type(modify, R.id.old_pswd_et, "999999");
		Screens.type(modify, R.id.new_pswd_et, "7654321");
		Screens.type(modify, R.id.confirm_pswd_et, "7654321");
		host.tap(R.id.modify_pswd_confirm_bt);
		// The first try uses a wrong old password, so the screen must stay open and show the
		// refusal, waiting up to 15 s for the reply.
		host.runUntil(() -> AppHost.visibleTexts(modify.getWindow().getDecorView()).contains("原密码错误"), 15000);
		Screens.type(modify, R.id.old_pswd_et, PWD);
		Screens.type(modify, R.id.new_pswd_et, "7654321");
		Screens.type(modify, R.id.confirm_pswd_et, "7654321");
		host.tap(R.id.modify_pswd_confirm_bt);
		host.runUntilShown(AccountSetActivity.class);
		// Both tries reach the server, so the refusal comes from the server and not from a check
		// on the screen.
		assertEquals("the refused try and the accepted one", 2, server.received(274).size());

		AppSession.Replies replies = new AppSession.Replies();
		BusinessManager.loginWithAccount(replies, PHONE, PWD);
		// The 262 reply's arg1, read as a byte, is 1 for the refused old password.
		assertEquals("old password refused", 1, (byte) replies.await(262).arg1);
		// Logging in again with the new password shows that the change took effect.
		AppSession.login(PHONE, "7654321");
	}

	@Test
	public void chosenAvatarIsUploadedAndItsFaceIdSaved() throws Exception {
		File photo = new File(RuntimeEnvironmentDir.get(), "photo.png");
		Files.write(photo.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
		cn.finalteam.galleryfinal.g.setPendingPhoto(photo.getPath());
		// Home, as the login opens it
		host.show(HomeActivity.class, new Intent());
		host.tap(R.id.iv_portrait);
		host.tapDialog(R.id.dialog_choice_option_one);
		// Polls the current user's faceId until it reaches the threshold or 15 s pass, because the
		// upload and the 273 save run after the dialog closes.
		host.runUntil(() -> BusinessManager.getCurrentUser().faceId >= 1000, 15000);
		long faceId = BusinessManager.getCurrentUser().faceId;
		assertTrue("uploaded", server.store.faces.containsKey(faceId));
		assertEquals("saved with 273", faceId, server.account(PHONE).faceId);
	}

	/** A folder of the app's data dir for the picked photo. */
	static final class RuntimeEnvironmentDir {
		/**
		 * Each test has its own application, so the photo is written into that test's own files
		 * dir.
		 */
		static File get() {
			return org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
		}
	}
}
