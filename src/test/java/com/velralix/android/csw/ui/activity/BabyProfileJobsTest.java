package com.velralix.android.csw.ui.activity;

import static com.velralix.android.csw.ui.activity.AddBabyJobsTest.USER;
import static com.velralix.android.csw.ui.activity.AddBabyJobsTest.WATCH;
import static com.velralix.android.csw.ui.activity.AddBabyJobsTest.login;
import static com.velralix.android.csw.ui.activity.AddBabyJobsTest.tapLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.DatePicker;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.PushDelivery;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.platform.PlatformServer;
import standin.platform.PlatformStore;

/** The baby's profile, its number, deleting it; guardians and invitations. */
@RunWith(RobolectricTestRunner.class)
public class BabyProfileJobsTest {
	@Rule
	public PlatformStandIn platform = new PlatformStandIn();

	/** Opens the baby's profile from the my-baby hub, as Home's menu leads there. */
	private static BabyInfoActivity openProfile(long babyId) throws Exception {
		// The hub reads the selected baby, so the id is set before the hub opens.
		BusinessManager.setSelectedBabyId(babyId);
		MyBabyActivity hub = Screens.open(MyBabyActivity.class);
		tapLater(hub, R.id.my_baby_info_lt);
		return Screens.next(BabyInfoActivity.class);
	}

	/** Types into the input dialog shown last and confirms it. */
	private static void answerInput(String text) {
		// Only the latest dialog is read, so this must follow right after the tap that opened the
		// input dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.edtMessageInput)).setText(text);
		d.findViewById(R.id.confirm).performClick();
	}

	/** Name, relation, sex, birthday, height, weight and face edited, saved (FaceUpload, 292). */
	@Test
	public void editBabyProfile() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount(USER, "123456");
		PlatformStore.Baby baby = server.addBaby(USER, WATCH, "小明");
		login();
		BabyInfoActivity info = openProfile(baby.id);
		assertEquals("小明", Screens.text(info, R.id.userNametext));
		assertEquals(info.getString(R.string.sex_male), Screens.text(info, R.id.user_sex_text));

		tapLater(info, R.id.userNamelayout);
		answerInput("小红");
		tapLater(info, R.id.user_sex_button);
		Dialog sex = ShadowDialog.getLatestDialog();
		// The right-hand choice, which the checks below expect to be stored as sex 1 and shown as
		// female.
		sex.findViewById(R.id.txtSelectRight).performClick();
		sex.findViewById(R.id.confirm).performClick();
		tapLater(info, R.id.birthdayLayout);
		Dialog birthday = ShadowDialog.getLatestDialog();
		((DatePicker) birthday.findViewById(R.id.datepickDialogDatePicker)).updateDate(2015, 2, 8);
		birthday.findViewById(R.id.baseConfirmButton).performClick();
		tapLater(info, R.id.heightLayout);
		answerInput("120");
		tapLater(info, R.id.weightLayout);
		answerInput("25");
		tapLater(info, R.id.user_relation_layout);
		// The request is taken before the relation screen opens so it can be handed back with the
		// relation screen's result; Robolectric does not deliver activity results by itself.
		Intent asked = shadowOf(info).peekNextStartedActivityForResult().intent;
		BabyRelationActivity relation = Screens.next(BabyRelationActivity.class);
		Screens.tap(relation, R.id.relation_3);
		tapLater(relation, R.id.save_btn_baby_relation_acty);
		shadowOf(info).receiveResult(asked, shadowOf(relation).getResultCode(), shadowOf(relation).getResultIntent());
		// the face: a photo picked from the gallery
		cn.finalteam.galleryfinal.g.setPendingPhoto(photo());
		tapLater(info, R.id.faceImage);
		Thread.sleep(600);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choice_option_one).performClick();
		// Lets the face upload finish before the save.
		AppSession.settle();

		tapLater(info, R.id.save_layout);
		AppSession.waitFor(() -> info.isFinishing());
		assertEquals("小红", baby.name);
		assertEquals(1, baby.sex);
		assertEquals("2015-3-8", baby.birth);
		assertEquals(120, baby.height);
		assertEquals(25, baby.weight);
		assertEquals(info.getString(R.string.baby_rel_3), baby.guardian(USER).userTitle);
		assertTrue("face uploaded", server.store.faces.containsKey(baby.faceId));

		// Opening the profile again reads the saved values back from the platform, height shown
		// with "cm".
		BabyInfoActivity again = openProfile(baby.id);
		assertEquals("小红", Screens.text(again, R.id.userNametext));
		assertEquals(info.getString(R.string.sex_female), Screens.text(again, R.id.user_sex_text));
		assertEquals("120cm", Screens.text(again, R.id.user_height_text));
		assertEquals(info.getString(R.string.baby_rel_3), Screens.text(again, R.id.user_relation_tv));
	}

	/** The watch's number changed through the guide and the code (372, 290); the baby deleted (289), off Home. */
	@Test
	public void changeWatchNumberAndDeleteBaby() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount(USER, "123456");
		PlatformStore.Baby baby = server.addBaby(USER, WATCH, "小明");
		server.addBaby(USER, "13900000003", "小刚");
		login();
		HomeActivity home = Screens.open(HomeActivity.class);
		AppSession.settle();
		// Home first shows 小明, who will be deleted; 小刚 remains afterwards.
		assertEquals("小明", Screens.text(home, R.id.tv_home_user_name));
		BabyInfoActivity info = openProfile(baby.id);
		tapLater(info, R.id.user_tel_layout);
		ChangeTelGuideActivity guide = Screens.next(ChangeTelGuideActivity.class);
		Screens.tap(guide, R.id.confromSubmit);
		CreateBabyTelActivity tel = Screens.next(CreateBabyTelActivity.class);
		Screens.type(tel, R.id.create_baby_tel, NEW_NUMBER);
		tapLater(tel, R.id.submit);
		CreateBabyCodeActivity code = Screens.next(CreateBabyCodeActivity.class);
		Screens.type(code, R.id.auth_code_input, server.lastWatchCode(NEW_NUMBER));
		tapLater(code, R.id.submit_btn);
		AppSession.waitFor(() -> code.isFinishing());
		AppSession.settle();
		assertEquals(NEW_NUMBER, baby.phone);
		assertEquals(NEW_NUMBER, Screens.text(info, R.id.user_tel_text));
		// After the code is accepted, the guide and number screens close together with the code
		// screen, and the profile shows the new number.
		assertTrue("the change screens close", tel.isFinishing() && guide.isFinishing());

		tapLater(info, R.id.btn_login);
		// On this confirm dialog the cancel_button is the one that deletes: afterwards the user is
		// no longer a guardian, one baby is left and Home switches to 小刚.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		AppSession.waitFor(() -> info.isFinishing());
		AppSession.settle();
		assertEquals(null, baby.guardian(USER));
		assertEquals(1, BusinessManager.getBabyIds().length);
		assertEquals("小刚", Screens.text(home, R.id.tv_home_user_name));
	}

	private static final String NEW_NUMBER = "13900000009";
	private static final String MOTHER = "13800000002";
	private static final String GRANNY = "13800000003";

	/** Taps a guardian's button on the list and confirms the dialog it opens (the first listed pick, if any). */
	private static void handleGuardian(LisenterActivity list, int index) throws Exception {
		tapLater(list, index);
		ShadowDialog.getLatestDialog().findViewById(R.id.choice_confirm_button).performClick();
		AppSession.settle();
	}

	/** The guardians listed; one invited (297), one removed and one made main guardian (289, 295); leaving (289). */
	@Test
	public void guardians() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount(USER, "123456");
		PlatformStore.Baby baby = server.addBaby(USER, WATCH, "小明");
		// With the user first, the mother and the granny are bound in this order, so on the list
		// the mother is at index 1 and the granny at index 2.
		server.bind(MOTHER, baby.id, "小明", "妈妈");
		server.bind(GRANNY, baby.id, "小明", "奶奶");
		login();
		BusinessManager.setSelectedBabyId(baby.id);
		MyBabyActivity hub = Screens.open(MyBabyActivity.class);
		tapLater(hub, R.id.my_auto_mobile_lt);
		LisenterActivity list = Screens.next(LisenterActivity.class);
		assertTrue(Shown.text(list, "爸爸" + list.getString(R.string.phone_selected)));
		assertTrue(Shown.text(list, MOTHER) && Shown.text(list, GRANNY));

		// Inviting a new number stores one invitation for that number and shows the success
		// message.
		tapLater(list, R.id.add_button);
		Dialog add = ShadowDialog.getLatestDialog();
		((TextView) add.findViewById(R.id.textInputEditText)).setText("13800000004");
		add.findViewById(R.id.confirm).performClick();
		AppSession.settle();
		assertEquals("13800000004", server.store.invitations.get(0).targetPhone);
		assertTrue(Shown.text(list, list.getString(R.string.modify_path_success)));

		// the main guardian removes the third guardian with that guardian's button
		handleGuardian(list, 2);
		assertEquals(null, baby.guardian(GRANNY));
		assertTrue(!Shown.text(list, GRANNY));
		// and hands the main role to the one picked under its own button
		handleGuardian(list, 0);
		assertEquals(MOTHER, baby.guardians.get(0).phone);
		assertEquals(MOTHER, Screens.text(list, R.id.phone_number));
		// now a plain guardian, the user leaves with its own button
		handleGuardian(list, 1);
		AppSession.waitFor(() -> list.isFinishing());
		assertEquals(null, baby.guardian(USER));
	}

	/** An invitation pushed by the platform (push 9, 298) shown on Home, accepted through the relation (288). */
	@Test
	public void invitationAccepted() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount(USER, "123456");
		server.seedAccount(MOTHER, "123456");
		PlatformStore.Baby baby = server.addBaby(MOTHER, WATCH, "小明");
		// The invitation is in the store before the push, so accepting it can find it.
		server.addInvitation(USER, MOTHER, baby.id);
		login();
		Screens.open(HomeActivity.class);
		AppSession.settle();
		// The push is delivered only after Home is open and settled, so Home is there to show the
		// invitation dialog.
		PushDelivery.push(PlatformServer.push(USER, 9, baby.id, MOTHER));
		AppSession.settle();
		Dialog invitation = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) invitation.findViewById(R.id.detail_view)).getText().toString().contains(MOTHER));
		invitation.findViewById(R.id.two_button_confirm).performClick();
		BabyRelationActivity relation = Screens.next(BabyRelationActivity.class);
		Screens.tap(relation, R.id.relation_4);
		tapLater(relation, R.id.save_btn_baby_relation_acty);
		BabyInfoActivity info = Screens.next(BabyInfoActivity.class);
		// The profile opened after accepting is for the invited baby, passed as the "BABY_ID"
		// extra.
		assertEquals(baby.id, info.getIntent().getLongExtra("BABY_ID", -1));
		assertEquals(relation.getString(R.string.baby_rel_4), baby.guardian(USER).userTitle);
		assertTrue("invitation used", server.store.invitations.isEmpty());
	}

	/** Refusals the platform answers (292, 297): the reason is shown and the screen stays. */
	@Test
	public void profileAndGuardianRefused() throws Exception {
		PlatformServer server = platform.server();
		server.seedAccount(USER, "123456");
		PlatformStore.Baby baby = server.addBaby(USER, WATCH, "小明");
		server.bind(MOTHER, baby.id, "小明", "妈妈");
		login();
		BabyInfoActivity info = openProfile(baby.id);
		tapLater(info, R.id.heightLayout);
		answerInput("130");
		// The failure is armed after the height is entered and before the save, so only the save
		// is refused; the stored height stays 0 and the screen stays open.
		server.failNext(292, 1, "保存失败");
		tapLater(info, R.id.save_layout);
		AppSession.settle();
		assertTrue(Shown.text(info, "保存失败"));
		assertTrue(!info.isFinishing());
		assertEquals(0, baby.height);

		LisenterActivity list = Screens.open(LisenterActivity.class);
		tapLater(list, R.id.add_button);
		Dialog add = ShadowDialog.getLatestDialog();
		((TextView) add.findViewById(R.id.textInputEditText)).setText(MOTHER);
		add.findViewById(R.id.confirm).performClick();
		AppSession.settle();
		assertTrue(Shown.text(list, "该号码已是监护人"));
		assertTrue(server.store.invitations.isEmpty());
	}

	/** A photo file as the gallery hands it back. */
	private static String photo() throws Exception {
		// A 320×240 bitmap filled with one colour and written as a PNG into the cache directory;
		// the file's path is returned.
		Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 120, 40));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}
}
