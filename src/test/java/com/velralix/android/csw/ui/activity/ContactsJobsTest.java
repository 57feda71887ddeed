/*
 * Runs the app's contact screens under Robolectric against a platform server that each test seeds
 * with an account and one baby. Each test logs in, taps through the screens, and then checks two
 * things: the baby's params or friends held by the server, and the text and checkboxes shown in
 * the list rows. Family-number slots are edited on SetNearbyTelActivity and read back on
 * NearbyTelActivity, and friends are read and deleted on FriendsListActivity. Taps on screens and
 * dialogs sleep first so that the app's half-second tap throttle does not drop them.
 */
package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.Lists;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.platform.PlatformServer;
import standin.platform.PlatformStore;
import standin.platform.PlatformStore.Baby;

/** Family and SOS numbers, watch friends. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
	/**
	 * Account number used both to seed the server and by every login, so the two must stay the
	 * same.
	 */
	private static final String PHONE = "13800000001";

	@Rule
	public PlatformStandIn platform = new PlatformStandIn();
	private Baby baby;

	@Before
	public void loggedIn() throws Exception {
		// The password seeded here must match the one that login() passes.
		platform.server().seedAccount(PHONE, "123456");
		baby = platform.server().addBaby(PHONE, "13900000001", "小明");
		// Needs to run after the server is seeded, because login() later relies on the session set
		// up here.
		AppSession.init();
	}

	private void login() throws Exception {
		AppSession.login(PHONE, "123456");
		// Selected after logging in, so that screens opened next work on this baby rather than on
		// another one.
		BusinessManager.setSelectedBabyId(baby.id);
	}

	/** A user's tap: the app ignores taps closer than half a second (ClickThrottle). */
	private static void tap(Activity screen, int id) throws InterruptedException {
		// 510 ms clears the 500 ms throttle window with 10 ms to spare; a shorter sleep would let
		// the tap be silently ignored.
		Thread.sleep(510);
		Screens.tap(screen, id);
	}

	/** A user's tap on the dialog shown last. */
	private static void tapDialog(int id) throws InterruptedException {
		Thread.sleep(510);
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Idling the main looper runs the work the click posted, so the caller can check its
		// effect right away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Positions count the list header, so position 1 is the first slot (index 0 of the params
	 * arrays).
	 */
	private static String rowText(ListView rows, int position, int id) {
		return ((TextView) Lists.row(rows, position).findViewById(id)).getText().toString();
	}

	/**
	 * Writes a 64×64 single-colour PNG to external storage and returns its path. Each call
	 * overwrites the same file name.
	 */
	private static String photo() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		File file = new File(Environment.getExternalStorageDirectory(), "picked.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	@Test
	public void familyNumbersAreSetWithUploadedAvatarAndDeleted() throws Exception {
		// Fills slot 0 with a named number that is also an SOS number. This makes row 1 show a
		// checked SOS box, and it gives the duplicate-number check later something to match.
		platform.server().editParams(baby.id, new PlatformServer.Edit<PlatformStore.Params>() {
			@Override
			public void apply(PlatformStore.Params p) {
				p.fpnList[0] = "13700000001";
				p.fpnNames[0] = "爸爸";
				p.sosList[0] = "13700000001";
			}
		});
		login();
		tap(Screens.open(MyBabyActivity.class), R.id.my_compact_lt);
		NearbyTelActivity list = Screens.next(NearbyTelActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.tel_list);
		// Ten slots are shown: the adapter count with the header and footer rows taken away.
		assertEquals(10, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		assertEquals("爸爸", rowText(rows, 1, R.id.nearby_name));
		assertTrue(((CheckBox) Lists.row(rows, 1).findViewById(R.id.nearby_sos)).isChecked());

		// slot 2 (row 2 under the list header): a preset name, a number, SOS and an uploaded avatar
		Thread.sleep(510);
		Lists.tap(rows, 2);
		SetNearbyTelActivity edit = Screens.next(SetNearbyTelActivity.class);
		edit.findViewById(R.id.custom_option_3).performClick();
		// Option 3 fills in the preset string nearbytel_default_2.
		assertEquals(edit.getString(R.string.nearbytel_default_2), Screens.text(edit, R.id.set_locationll_name));
		// typed at the cursor as a keyboard does: a character GBK lacks is taken out, at most 6 counted
		Screens.type(edit, R.id.set_locationll_name, "外婆");
		EditText name = (EditText) edit.findViewById(R.id.set_locationll_name);
		// Inserting at the cursor goes through the field's input filters. The Korean character is
		// removed, and of the five characters that follow only four fit: 2 + 5 = 7 is cut to the
		// limit of 6, which gives 外婆一二三四.
		name.getText().insert(name.getSelectionEnd(), "\ud55c");
		name.getText().insert(name.getSelectionEnd(), "一二三四五");
		assertEquals("外婆一二三四", name.getText().toString());
		// Two digits is too short, so saving shows the 3-to-20 prompt and nothing is sent.
		Screens.type(edit, R.id.set_locationll_number, "12");
		tap(edit, R.id.top_id_right_linearlayout);
		assertTrue(Shown.text(edit, edit.getString(R.string.nearbytel_prompt_3to20)));
		// This number is the one already in slot 0, so the save is refused as a repeat.
		Screens.type(edit, R.id.set_locationll_number, "13700000001");
		tap(edit, R.id.top_id_right_linearlayout);
		assertTrue(Shown.text(edit, edit.getString(R.string.no_repeat_number)));
		Screens.type(edit, R.id.set_locationll_number, "13700000002");
		edit.findViewById(R.id.enable).performClick();
		cn.finalteam.galleryfinal.g.setPendingPhoto(photo());
		tap(edit, R.id.avatarView);
		tapDialog(R.id.dialog_choice_option_one);
		tap(edit, R.id.top_id_right_linearlayout);
		AppSession.settle();
		// The save finishes asynchronously, and the edit screen only finishes once it is done;
		// waiting here keeps the server asserts from running early.
		AppSession.waitFor(() -> edit.isFinishing());
		PlatformStore.Params saved = platform.server().baby(baby.id).params;
		// Row 2 on screen is index 1 in the arrays, because the list header takes position 0.
		assertEquals("13700000002", saved.fpnList[1]);
		assertEquals("外婆一二三四", saved.fpnNames[1]);
		assertEquals("13700000002", saved.sosList[1]);
		// The slot's face entry holds the uploaded picture's id as a decimal string, and it must
		// be a key of the store's faces map.
		long faceId = Long.parseLong(saved.faces[1]);
		assertTrue(platform.server().store.faces.containsKey(faceId));
		// Robolectric does not return results between activities on its own. This call hands the
		// edit screen's result intent to the list as the answer to its request, so the list
		// refreshes row 2.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(edit).getResultIntent());
		assertEquals("13700000002", rowText(rows, 2, R.id.nearby_tel));

		// swipe the first open and delete it
		Lists.tapMenuItem(rows, 1, 1);
		tapDialog(R.id.cancel_button);
		AppSession.settle();
		// saved was read before the delete, so these checks rely on the server clearing that same
		// params object rather than replacing it.
		assertEquals("", saved.fpnList[0]);
		assertEquals("", saved.sosList[0]);
		assertEquals("", rowText(rows, 1, R.id.nearby_name));

		// Logging in again and reopening the list reloads the slots from the server instead of
		// reusing the old screen's rows.
		login();
		rows = (ListView) Screens.open(NearbyTelActivity.class).findViewById(R.id.tel_list);
		assertEquals("外婆一二三四", rowText(rows, 2, R.id.nearby_name));
		assertTrue(((CheckBox) Lists.row(rows, 2).findViewById(R.id.nearby_sos)).isChecked());
		// The uploaded avatar is kept in the app's files directory as a PNG named after its face
		// id.
		assertTrue(new File(list.getFilesDir(), faceId + ".png").exists());
	}

	@Test
	public void watchFriendsAreListedAndOneIsDeleted() throws Exception {
		// Friends are added in this order, so 小红 is row 1 and 小刚 is row 2.
		platform.server().addFriend(baby.id, "13600000001", "小红");
		platform.server().addFriend(baby.id, "13600000002", "小刚");
		login();
		tap(Screens.open(MyBabyActivity.class), R.id.my_friend_lt);
		FriendsListActivity screen = Screens.next(FriendsListActivity.class);
		AppSession.settle();
		ListView rows = (ListView) screen.findViewById(R.id.friends_list);
		assertEquals("小红", rowText(rows, 1, R.id.friend_name));
		assertEquals("13600000002", rowText(rows, 2, R.id.friend_tel));

		// Menu item 0 of a friend row is the delete action, unlike item 1 on the number list.
		Lists.tapMenuItem(rows, 1, 0);
		tapDialog(R.id.cancel_button);
		AppSession.settle();
		assertEquals(1, platform.server().baby(baby.id).friends.size());
		assertEquals("小刚", rowText(rows, 1, R.id.friend_name));

		rows = (ListView) Screens.open(FriendsListActivity.class).findViewById(R.id.friends_list);
		AppSession.settle();
		// The reopened screen loads its list from the server, so a count of one shows the delete
		// was stored and not just removed from the screen.
		assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
	}

	@Test
	public void presetAvatarAndRefusedSave() throws Exception {
		login();
		NearbyTelActivity list = Screens.open(NearbyTelActivity.class);
		Thread.sleep(510);
		// Position 4 is slot index 3, since the header takes position 0; the params asserts below
		// read index 3.
		Lists.tap((ListView) list.findViewById(R.id.tel_list), 4);
		SetNearbyTelActivity edit = Screens.next(SetNearbyTelActivity.class);
		// an empty slot starts with the first preset name
		assertEquals(edit.getString(R.string.nearbytel_default_0), Screens.text(edit, R.id.set_locationll_name));
		Screens.type(edit, R.id.set_locationll_number, "13700000003");
		tap(edit, R.id.avatarView);
		// Option three opens the preset picture grid. Choosing item 2 stores the face value "2"
		// rather than an uploaded id.
		tapDialog(R.id.dialog_choice_option_three);
		GridView presets = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.pciture_grid);
		presets.performItemClick(null, 2, 2);
		// The save that follows is refused with this message and the screen stays open. The second
		// save then goes through, so the refusal covers only one request.
		platform.server().failNext(341, 1, "号码设置失败");
		tap(edit, R.id.top_id_right_linearlayout);
		AppSession.settle();
		assertTrue(Shown.text(edit, "号码设置失败"));
		assertTrue(!edit.isFinishing());
		tap(edit, R.id.top_id_right_linearlayout);
		AppSession.settle();
		assertTrue(edit.isFinishing());
		PlatformStore.Params saved = platform.server().baby(baby.id).params;
		assertEquals("13700000003", saved.fpnList[3]);
		assertEquals("2", saved.faces[3]);
		// SOS was never turned on for this slot, so its SOS entry stays empty.
		assertEquals("", saved.sosList[3]);
	}
}
