/*
 * Tests the flower and task screen and the watch-skin screen. Both are reached by logging in,
 * opening HomeActivity, tapping the more button and then an item of the dialog that button shows.
 * Each test seeds the server's baby record, drives the screens and their dialogs, and checks both
 * the server's baby record and the text the screen shows. Taps sleep past the half-second
 * throttle, and dialog taps also idle the main looper so that posted work runs before the asserts.
 */
package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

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

import standin.platform.PlatformServer;
import standin.platform.PlatformStore.Baby;

/** Flowers and tasks, watch skin: both opened from the home screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class FlowerAndSkinJobsTest {
	/**
	 * Account number used for seeding and for each login; the two must match.
	 */
	private static final String PHONE = "13800000001";

	@Rule
	public PlatformStandIn platform = new PlatformStandIn();
	/**
	 * Created in start(); its id is used to read and edit the server's record of this baby.
	 */
	private Baby baby;

	@Before
	public void start() throws Exception {
		platform.server().seedAccount(PHONE, "123456");
		baby = platform.server().addBaby(PHONE, "13900000001", "小明");
		AppSession.init();
	}

	/** Logs in, shows the home screen and picks an item of its menu. */
	private void fromHomeMenu(int item) throws Exception {
		AppSession.login(PHONE, "123456");
		HomeActivity home = Screens.open(HomeActivity.class);
		// Settling before tapping lets Home finish loading, so the more button is ready to
		// respond.
		AppSession.settle();
		tap(home, R.id.rbtn_navi_more);
		// The menu opened by the more button is the dialog shown last.
		tap(ShadowDialog.getLatestDialog(), item);
	}

	/** A user's tap: the app ignores taps closer than half a second (ClickThrottle). */
	private static void tap(Activity screen, int id) throws InterruptedException {
		Thread.sleep(510);
		Screens.tap(screen, id);
	}

	/**
	 * Dialog version of the tap helper. It idles the main looper so the click's posted work has
	 * run when it returns.
	 */
	private static void tap(Dialog dialog, int id) throws InterruptedException {
		Thread.sleep(510);
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The flower count reaches the screen asynchronously, so this polls the text until it equals
	 * the expected number.
	 */
	private static void waitForNumber(final FlowerActivity screen, final String number) throws Exception {
		AppSession.waitFor(() -> number.equals(Screens.text(screen, R.id.flower_number)));
	}

	@Test
	public void taskIsSetAndFlowersAreGivenAndTaken() throws Exception {
		// Seeds a task with a target of 5 and one flower already given, so the count changes below
		// have a known start.
		platform.server().editBaby(baby.id, new PlatformServer.Edit<Baby>() {
			@Override
			public void apply(Baby b) {
				b.taskName = "刷牙";
				b.taskNum = 5;
				b.getNum = 1;
			}
		});
		fromHomeMenu(R.id.tabHelp);
		FlowerActivity screen = Screens.next(FlowerActivity.class);
		assertEquals("刷牙", Screens.text(screen, R.id.flower_title_task));
		// This field shows the task's target, while flower_number shows the flowers given.
		assertEquals("5", Screens.text(screen, R.id.flower_number_layout));

		// the task: the target is 1 to 10 and not under the flowers already given
		tap(screen, R.id.flower_invite);
		Dialog task = ShadowDialog.getLatestDialog();
		((EditText) task.findViewById(R.id.task_edit_number)).setText("0");
		// A target of 0 is refused with tips_number_edit2, and the dialog stays open for a second
		// try.
		tap(task, R.id.confirm);
		assertTrue(Shown.text(task.getWindow().getDecorView(), screen.getString(R.string.tips_number_edit2)));
		((EditText) task.findViewById(R.id.task_edit_number)).setText("6");
		((EditText) task.findViewById(R.id.task_edit_name)).setText("读书");
		tap(task, R.id.confirm);
		AppSession.settle();
		assertEquals("读书", platform.server().baby(baby.id).taskName);
		assertEquals(6, platform.server().baby(baby.id).taskNum);
		assertEquals("读书", Screens.text(screen, R.id.flower_title_task));
		assertEquals("6", Screens.text(screen, R.id.flower_number_layout));

		// give two flowers (a note and a count are needed), then take one
		tap(screen, R.id.flower_edit);
		Dialog feed = ShadowDialog.getLatestDialog();
		// Confirming with an empty note is refused with status_message.
		tap(feed, R.id.confirm);
		assertTrue(Shown.text(feed.getWindow().getDecorView(), screen.getString(R.string.status_message)));
		((EditText) feed.findViewById(R.id.event_input)).setText("表现好");
		// The count starts at 1, so one minus makes it 0, which is refused with
		// steps_could_not_zero.
		feed.findViewById(R.id.part_in_minus).performClick();
		tap(feed, R.id.confirm);
		assertTrue(Shown.text(feed.getWindow().getDecorView(), screen.getString(R.string.steps_could_not_zero)));
		feed.findViewById(R.id.part_in_plus).performClick();
		feed.findViewById(R.id.part_in_plus).performClick();
		// Two plus presses take the count from 0 to 2, and the server total goes from 1 to 1 + 2 =
		// 3.
		tap(feed, R.id.confirm);
		AppSession.settle();
		assertEquals(3, platform.server().baby(baby.id).getNum);
		waitForNumber(screen, "3");
		tap(screen, R.id.flower_edit);
		feed = ShadowDialog.getLatestDialog();
		feed.findViewById(R.id.part_in_minus).performClick();
		// A fresh dialog starts at 1 again; two minus presses give -1, so the total goes from 3 to
		// 2.
		feed.findViewById(R.id.part_in_minus).performClick();
		((EditText) feed.findViewById(R.id.event_input)).setText("没刷牙");
		tap(feed, R.id.confirm);
		AppSession.settle();
		assertEquals(2, platform.server().baby(baby.id).getNum);
		waitForNumber(screen, "2");

		AppSession.login(PHONE, "123456");
		// Reopening with a BABY_ID extra shows that the task and count come back from the server.
		screen = Screens.open(FlowerActivity.class,
				new Intent(screen, FlowerActivity.class).putExtra("BABY_ID", baby.id));
		assertEquals("读书", Screens.text(screen, R.id.flower_title_task));
		waitForNumber(screen, "2");
	}

	@Test
	public void skinsOfTheWatchModelAreListedAndOneIsSet() throws Exception {
		// Two skins are added for S100 and one for S200. Only two rows are listed, so the S200
		// skin is left out.
		platform.server().addSkin("S100", 7);
		platform.server().addSkin("S100", 9);
		platform.server().addSkin("S200", 8);
		fromHomeMenu(R.id.tabWatchShow);
		BabySkinActivity screen = Screens.next(BabySkinActivity.class);
		AppSession.settle();
		ListView rows = (ListView) screen.findViewById(R.id.lv_skin_list);
		assertEquals(2, rows.getAdapter().getCount());
		// Building row 1 starts its preview download, and the wait below checks the server got the
		// request for skin 9.
		Lists.row(rows, 1);
		AppSession.waitFor(() -> platform.server().httpRequests().toString().contains("/api/DownLoadSkinPreview?id=9"));

		// Saving before any skin is chosen shows skin_choice_tips and changes nothing.
		tap(screen, R.id.skin_save);
		assertTrue(Shown.text(screen, screen.getString(R.string.skin_choice_tips)));
		Lists.row(rows, 1).findViewById(R.id.iv_pp_item_icon).performClick();
		tap(screen, R.id.skin_save);
		AppSession.settle();
		assertEquals(9, platform.server().baby(baby.id).skinId);
		// The stored skin URL begins with the app's skin file URL.
		assertTrue(platform.server().baby(baby.id).skinUrl.startsWith(BusinessManager.getSkinFileUrl()));
		assertTrue(Shown.text(screen, screen.getString(R.string.skin_set_success)));
	}

	/** A pasted note with an emoji before valid characters loses only the emoji. */
	@Test
	public void pastedNoteLosesOnlyTheCharacterGbkCannotEncode() throws Exception {
		fromHomeMenu(R.id.tabHelp);
		FlowerActivity screen = Screens.next(FlowerActivity.class);
		AppSession.settle();
		tap(screen, R.id.flower_edit);
		Dialog feed = ShadowDialog.getLatestDialog();
		EditText note = (EditText) feed.findViewById(R.id.event_input);
		// The surrogate pair is one character that GBK cannot encode. The filter removes both of
		// its halves and keeps a, b and c.
		note.getText().insert(note.getSelectionEnd(), "a\uD83D\uDE00bc");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("abc", note.getText().toString());
	}
}
